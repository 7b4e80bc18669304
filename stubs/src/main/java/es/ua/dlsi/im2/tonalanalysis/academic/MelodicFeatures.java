// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.tonalanalysis.academic;

/** The features of a note that its kind depends on. */
public enum MelodicFeatures {
    PREV_STEPS, NEXT_STEPS, DURATION, BAR_POSITION, IN_HARMONY, PREV_KIND
}
