// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.tonalanalysis.academic;

import es.ua.dlsi.im2.model.Degree;
import es.ua.dlsi.im2.model.Key;

import java.util.HashSet;
import java.util.Set;

public class TonalAnalyzer {
    /** The degree of the chord's root in the key, or null. */
    public static Degree computeDegree(TonalAnalysisChord chord, Key key) {
        return null; // TODO
    }

    /** The functions the chord may have on that degree of the key; empty when none. */
    public static Set<ExplainedTonalFunction> computePossibleTonalFunctions(TonalAnalysisChord chord, Key key, Degree degree, boolean isLastChordForPicardy) {
        return new HashSet<>(); // TODO
    }
}
