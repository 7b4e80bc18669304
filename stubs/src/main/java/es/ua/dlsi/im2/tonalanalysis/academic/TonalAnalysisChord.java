// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.tonalanalysis.academic;

import es.ua.dlsi.im2.model.ChordType;
import es.ua.dlsi.im2.model.Key;
import es.ua.dlsi.im2.model.PitchClass;

/**
 * A chord that a sonority may be: its root, type and whether the root sounds.
 */
public class TonalAnalysisChord implements Comparable<TonalAnalysisChord> {
    private final PitchClass root;
    private final ChordType chordType;
    private final boolean containsRoot;

    public TonalAnalysisChord(PitchClass root, ChordType chordType, boolean containsRoot) {
        this.root = root;
        this.chordType = chordType;
        this.containsRoot = containsRoot;
    }

    public PitchClass getRoot() {
        return root;
    }

    public ChordType getChordType() {
        return chordType;
    }

    public boolean containsRoot() {
        return containsRoot;
    }

    public String getChordPitchClassesString() {
        return ""; // TODO
    }

    /** The share of the chord's pitch classes that lie in the key. */
    public double computeMembershipDegree(Key key) {
        return 0; // TODO
    }

    @Override
    public int compareTo(TonalAnalysisChord o) {
        return 0; // TODO
    }
}
