// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.tonalanalysis.academic;

import es.ua.dlsi.im2.model.ScientificPitch;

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

    public Set<TonalAnalysisChord> findChords() {
        return new TreeSet<>(); // TODO
    }
}
