// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.tonalanalysis.academic;

import es.ua.dlsi.im2.model.ChordType;
import es.ua.dlsi.im2.model.Key;
import es.ua.dlsi.im2.model.PitchClass;

import java.util.List;
import java.util.Objects;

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

    List<PitchClass> getPitchClasses() {
        return chordType.getPitchClasses(root);
    }

    /** The chord's notes spelled, such as "G B D F". */
    public String getChordPitchClassesString() {
        StringBuilder sb = new StringBuilder();
        for (PitchClass pc : getPitchClasses()) {
            sb.append(sb.length() == 0 ? "" : " ").append(pc);
        }
        return sb.toString();
    }

    /** The share of the chord's pitch classes that lie in the key (in minor, with its raised 6th and 7th). */
    public double computeMembershipDegree(Key key) {
        List<PitchClass> inKey = TonalAnalyzer.getKeyPitchClasses(key);
        List<PitchClass> pcs = getPitchClasses();
        return pcs.stream().filter(inKey::contains).count() / (double) pcs.size();
    }

    @Override
    public int compareTo(TonalAnalysisChord o) {
        int diff = Integer.compare(root.getStepIndex(), o.root.getStepIndex());
        if (diff == 0) {
            diff = Integer.compare(root.getAlteration(), o.root.getAlteration());
        }
        if (diff == 0) {
            diff = chordType.compareTo(o.chordType);
        }
        return diff != 0 ? diff : Boolean.compare(containsRoot, o.containsRoot);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TonalAnalysisChord && compareTo((TonalAnalysisChord) o) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(root, chordType, containsRoot);
    }

    @Override
    public String toString() {
        return root + " " + chordType + (containsRoot ? "" : " without root");
    }
}
