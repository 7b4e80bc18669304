// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The harmony at an onset: the key in force before it, a key change, a degree, its chord type and
 * root, a tonal function, an alternate reading and the subkey marks.
 */
public class Harmony {
    private long time;
    private Key previousKey;
    private Key keyChange;
    private HarmonyDegree degree;
    private TonalFunction tonalFunction;
    private ChordType chordType;
    private PitchClass root;
    private Harmony alternateHarmony;
    private boolean subkeyStart;
    private boolean subkeyEnd;

    public Harmony(Key previousKey, Key keyChange) {
        this.previousKey = previousKey;
        this.keyChange = keyChange;
    }

    public Harmony(Key previousKey, Key key, Degree degree, ChordType chordType) {
        this(previousKey, key);
        this.degree = degree == null ? null : new HarmonyDegree(degree);
        this.chordType = chordType;
    }

    /** A copy of every field; the alternate harmony is copied too. */
    public Harmony copy() {
        Harmony h = new Harmony(previousKey, keyChange);
        h.time = time;
        h.degree = degree;
        h.tonalFunction = tonalFunction;
        h.chordType = chordType;
        h.root = root;
        h.alternateHarmony = alternateHarmony == null ? null : alternateHarmony.copy();
        h.subkeyStart = subkeyStart;
        h.subkeyEnd = subkeyEnd;
        return h;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isKeyChange() {
        return keyChange != null && !keyChange.isEmpty();
    }

    public Key getKeyChange() {
        return keyChange;
    }

    public void setKeyChange(Key keyChange) {
        this.keyChange = keyChange;
    }

    public Key getPreviousKey() {
        return previousKey;
    }

    public void setPreviousKey(Key previousKey) {
        this.previousKey = previousKey;
    }

    /** The key changed to here, else the key in force before. */
    public Key getActiveKeyWithoutAlt() {
        return isKeyChange() ? keyChange : previousKey;
    }

    /** The alternate harmony's key first, then this harmony's own. */
    public Key getActiveKey() {
        if (alternateHarmony != null && alternateHarmony.getActiveKeyWithoutAlt() != null) {
            return alternateHarmony.getActiveKeyWithoutAlt();
        }
        return getActiveKeyWithoutAlt();
    }

    public HarmonyDegree getDegree() {
        return degree;
    }

    public void setDegree(HarmonyDegree degree) {
        this.degree = degree;
    }

    public TonalFunction getTonalFunction() {
        return tonalFunction;
    }

    public void setTonalFunction(TonalFunction tonalFunction) {
        this.tonalFunction = tonalFunction;
    }

    public ChordType getChordType() {
        return chordType;
    }

    public void setChordType(ChordType chordType) {
        this.chordType = chordType;
    }

    public PitchClass getRoot() {
        return root;
    }

    public void setRoot(PitchClass root) {
        this.root = root;
    }

    public Harmony getAlternateHarmony() {
        return alternateHarmony;
    }

    public void setAlternateHarmony(Harmony alternateHarmony) {
        this.alternateHarmony = alternateHarmony;
    }

    public boolean isSubkeyStart() {
        return subkeyStart;
    }

    public void setSubkeyStart(boolean subkeyStart) {
        this.subkeyStart = subkeyStart;
    }

    public boolean isSubkeyEnd() {
        return subkeyEnd;
    }

    public void setSubkeyEnd(boolean subkeyEnd) {
        this.subkeyEnd = subkeyEnd;
    }

    public boolean isEmpty() {
        return !isKeyChange() && degree == null && tonalFunction == null && chordType == null
                && alternateHarmony == null && !subkeyStart && !subkeyEnd;
    }

    /**
     * The chord of the degree in the key (null: the active key); empty without either. Minor: the
     * 7th raised on V, VII and ascending, the 6th ascending. A chord type stacks on the root (else
     * the degree's, raised on VI, VII where the type leaves the scale).
     */
    public List<PitchClass> computeChordPitchClassesUsingKeyAndDegree(Key key, MotionDirection motionDirection) throws IM2Exception {
        Key k = key == null ? getActiveKey() : key;
        if (k == null || k.isEmpty() || degree == null) {
            return new ArrayList<>();
        }
        List<PitchClass> scale = new ArrayList<>(k.getScale());
        int d = degree.getActualChord().ordinal();
        boolean minor = k.getMode() == Mode.MINOR;
        if (chordType != null) {
            if (root != null) {
                return chordType.getPitchClasses(root);
            }
            List<PitchClass> chord = chordType.getPitchClasses(scale.get(d));
            return minor && d >= 5 && !scale.containsAll(chord) ? chordType.getPitchClasses(scale.get(d).transpose(0, 1)) : chord;
        }
        boolean up = motionDirection == MotionDirection.ASCENDING;
        if (minor && (up || d == 4 || d == 6)) {
            scale.set(6, scale.get(6).transpose(0, 1));
        }
        if (minor && up) {
            scale.set(5, scale.get(5).transpose(0, 1));
        }
        List<PitchClass> result = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            result.add(scale.get((d + 2 * i) % 7));
        }
        return result;
    }

    public boolean containsUsingKeyAndDegree(Key key, PitchClass pitchClass, MotionDirection motionDirection) throws IM2Exception {
        return computeChordPitchClassesUsingKeyAndDegree(key, motionDirection).contains(pitchClass);
    }

    /** True when every note of this chord is in the other's. */
    public boolean isSubsetOf(Harmony other) {
        try {
            List<PitchClass> mine = computeChordPitchClassesUsingKeyAndDegree(null, MotionDirection.UNDEFINED);
            return !mine.isEmpty()
                    && other.computeChordPitchClassesUsingKeyAndDegree(null, MotionDirection.UNDEFINED).containsAll(mine);
        } catch (IM2Exception e) {
            return false;
        }
    }

    /** The short text shown on the score, such as "( G major: V D". */
    @Override
    public String toString() {
        return ((subkeyStart ? "( " : "") + (isKeyChange() ? keyChange + ": " : "") + (degree == null ? "" : degree)
                + (tonalFunction == null || tonalFunction == TonalFunction.NONE ? "" : " " + tonalFunction.name().charAt(0))
                + (alternateHarmony == null ? "" : " [" + alternateHarmony + "]") + (subkeyEnd ? " )" : "")).trim();
    }

    public String toLongString() {
        return "key " + getActiveKey() + (degree == null ? "" : ", degree " + degree)
                + (chordType == null ? "" : ", " + chordType + " chord")
                + (tonalFunction == null ? "" : ", function " + tonalFunction)
                + (alternateHarmony == null ? "" : ", alternate (" + alternateHarmony.toLongString() + ")");
    }
}
