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
     * The pitch classes of the chord of this harmony's degree in the key (null: the active key).
     * In a minor key the 7th is raised, and the 6th too when the motion ascends; a chord type,
     * where set, gives the members above the root (the given root, else the degree's, raised where
     * the type needs it). Empty where there is no key or no degree.
     */
    public List<PitchClass> computeChordPitchClassesUsingKeyAndDegree(Key key, MotionDirection motionDirection) throws IM2Exception {
        Key k = key == null ? getActiveKey() : key;
        if (k == null || k.isEmpty() || degree == null) {
            return new ArrayList<>();
        }
        List<PitchClass> natural = k.getScale();
        List<PitchClass> scale = new ArrayList<>(natural);
        List<PitchClass> collection = new ArrayList<>(natural);
        if (k.getMode() == Mode.MINOR) {
            PitchClass raised6 = natural.get(5).transpose(0, 1);
            PitchClass raised7 = natural.get(6).transpose(0, 1);
            collection.add(raised6);
            collection.add(raised7);
            if (motionDirection != MotionDirection.DESCENDING) {
                scale.set(6, raised7);
            }
            if (motionDirection == MotionDirection.ASCENDING) {
                scale.set(5, raised6);
            }
        }
        int d = degree.getActualChord().ordinal();
        if (chordType != null) {
            if (root != null) {
                return chordType.getPitchClasses(root);
            }
            List<PitchClass> candidate = chordType.getPitchClasses(natural.get(d));
            if (k.getMode() == Mode.MINOR && d >= 5 && !collection.containsAll(candidate)) {
                candidate = chordType.getPitchClasses(natural.get(d).transpose(0, 1));
            }
            return candidate;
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

    /** True when both lie at the same onset and every note of this chord is in the other's. */
    public boolean isSubsetOf(Harmony other) {
        try {
            List<PitchClass> mine = computeChordPitchClassesUsingKeyAndDegree(null, MotionDirection.UNDEFINED);
            return time == other.time && !mine.isEmpty()
                    && other.computeChordPitchClassesUsingKeyAndDegree(null, MotionDirection.UNDEFINED).containsAll(mine);
        } catch (IM2Exception e) {
            return false;
        }
    }

    /** The short text shown on the score, such as "G major: V7 D (". */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (subkeyStart) {
            sb.append("( ");
        }
        if (isKeyChange()) {
            sb.append(keyChange).append(": ");
        }
        if (degree != null) {
            sb.append(degree);
        }
        if (tonalFunction != null && tonalFunction != TonalFunction.NONE) {
            sb.append(' ').append(tonalFunction.name().charAt(0));
        }
        if (alternateHarmony != null) {
            sb.append(" [").append(alternateHarmony).append(']');
        }
        if (subkeyEnd) {
            sb.append(" )");
        }
        return sb.toString().trim();
    }

    public String toLongString() {
        return "key " + getActiveKey() + (degree == null ? "" : ", degree " + degree)
                + (chordType == null ? "" : ", " + chordType + " chord")
                + (tonalFunction == null ? "" : ", function " + tonalFunction)
                + (alternateHarmony == null ? "" : ", alternate (" + alternateHarmony.toLongString() + ")");
    }
}
