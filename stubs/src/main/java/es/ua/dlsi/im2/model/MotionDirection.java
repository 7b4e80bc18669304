// Stand-in for the missing es.ua.dlsi.im2 library: written anew from the calls of this program.
package es.ua.dlsi.im2.model;

public enum MotionDirection {
    ASCENDING, DESCENDING, UNDEFINED
}
