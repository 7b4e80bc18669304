// Stand-in for the missing es.ua.dlsi.im2 library: written anew from the calls of this program.
package es.ua.dlsi.im2.tonalanalysis.academic;

/**
 * The features of a note that its melodic kind depends on.
 */
public enum MelodicFeatures {
    PREV_INTERVAL, NEXT_INTERVAL // TODO
}
