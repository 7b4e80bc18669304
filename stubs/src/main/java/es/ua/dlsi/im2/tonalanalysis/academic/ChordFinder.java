// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.tonalanalysis.academic;

import es.ua.dlsi.im2.model.ChordType;
import es.ua.dlsi.im2.model.PitchClass;
import es.ua.dlsi.im2.model.ScientificPitch;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * Finds the chords that hold every pitch class of a set of pitches.
 */
public class ChordFinder {
    private final TreeSet<ScientificPitch> pitches;

    public ChordFinder(TreeSet<ScientificPitch> pitches) {
        this.pitches = pitches;
    }

    /** Every chord on a root from Cb to B# whose spelled notes hold all the pitches; none for no pitches. */
    public Set<TonalAnalysisChord> findChords() {
        TreeSet<TonalAnalysisChord> result = new TreeSet<>();
        Set<PitchClass> given = new HashSet<>();
        for (ScientificPitch p : pitches) {
            given.add(p.getPitchClass());
        }
        if (given.isEmpty()) {
            return result;
        }
        for (char step : "CDEFGAB".toCharArray()) {
            for (int alt = -1; alt <= 1; alt++) {
                PitchClass root = new PitchClass(step, alt);
                for (ChordType type : ChordType.values()) {
                    if (type.getPitchClasses(root).containsAll(given)) {
                        result.add(new TonalAnalysisChord(root, type, given.contains(root)));
                    }
                }
            }
        }
        return result;
    }
}
