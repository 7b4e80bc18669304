// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.tonalanalysis.academic;

import es.ua.dlsi.im2.model.ChordType;
import es.ua.dlsi.im2.model.Degree;
import es.ua.dlsi.im2.model.Key;
import es.ua.dlsi.im2.model.Mode;
import es.ua.dlsi.im2.model.PitchClass;
import es.ua.dlsi.im2.model.TonalFunction;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TonalAnalyzer {
    /** The natural scale of the key, then (in minor) its raised 6th and 7th; empty for no key. */
    static List<PitchClass> getKeyPitchClasses(Key key) {
        List<PitchClass> result = new ArrayList<>();
        if (!key.isEmpty()) {
            result.addAll(key.getScale());
            if (key.getMode() == Mode.MINOR) {
                result.add(result.get(5).transpose(0, 1));
                result.add(result.get(6).transpose(0, 1));
            }
        }
        return result;
    }

    /** The degree of the chord's root in the key, or null. */
    public static Degree computeDegree(TonalAnalysisChord chord, Key key) {
        int i = getKeyPitchClasses(key).indexOf(chord.getRoot());
        return i < 0 ? null : Degree.values()[i < 7 ? i : i - 2];
    }

    /** The functions the chord may have on that degree of the key; empty when none. */
    public static Set<ExplainedTonalFunction> computePossibleTonalFunctions(TonalAnalysisChord chord, Key key, Degree degree, boolean isLastChordForPicardy) {
        Set<ExplainedTonalFunction> result = new HashSet<>();
        if (degree == null) {
            return result;
        }
        if (!getKeyPitchClasses(key).containsAll(chord.getPitchClasses())) {
            if (isLastChordForPicardy && degree == Degree.I && key.getMode() == Mode.MINOR && chord.getChordType() == ChordType.MAJOR) {
                result.add(new ExplainedTonalFunction(TonalFunction.TONIC, "Picardy third"));
            }
            return result;
        }
        switch (degree) {
            case I -> add(result, TonalFunction.TONIC, "tonic chord");
            case III -> add(result, TonalFunction.TONIC, "shares two notes with I");
            case VI -> {
                add(result, TonalFunction.TONIC, "tonic substitute");
                add(result, TonalFunction.SUBDOMINANT, "shares two notes with IV");
            }
            case II -> add(result, TonalFunction.SUBDOMINANT, "subdominant substitute");
            case IV -> add(result, TonalFunction.SUBDOMINANT, "subdominant chord");
            case V -> add(result, TonalFunction.DOMINANT, "dominant chord");
            case VII -> add(result, TonalFunction.DOMINANT, "dominant substitute");
        }
        return result;
    }

    private static void add(Set<ExplainedTonalFunction> set, TonalFunction f, String why) {
        set.add(new ExplainedTonalFunction(f, why));
    }
}
