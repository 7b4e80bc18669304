// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.model;

public enum TonalFunction {
    TONIC, SUBDOMINANT, DOMINANT, NONE
}
