// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.tonalanalysis.academic;

/**
 * The features of a note that its melodic kind depends on.
 */
public enum MelodicFeatures {
    PREV_INTERVAL, NEXT_INTERVAL // TODO
}
