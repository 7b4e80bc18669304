// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.model;

import java.util.Objects;

/**
 * A spelled pitch class: a step (C to B) and its alteration in semitones (sharps positive).
 */
public final class PitchClass {
    private static final String STEPS = "CDEFGAB";
    private static final int[] NATURAL_SEMITONES = {0, 2, 4, 5, 7, 9, 11};
    private final char step;
    private final int alteration;

    public PitchClass(char step, int alteration) {
        this.step = Character.toUpperCase(step);
        this.alteration = alteration;
        if (STEPS.indexOf(this.step) < 0) {
            throw new IllegalArgumentException("Invalid step: " + step);
        }
    }

    public char getStep() {
        return step;
    }

    public int getAlteration() {
        return alteration;
    }

    /** C is 0, B is 6. */
    public int getStepIndex() {
        return STEPS.indexOf(step);
    }

    /** Semitones above C, from 0 to 11. */
    public int getSemitone() {
        return Math.floorMod(NATURAL_SEMITONES[getStepIndex()] + alteration, 12);
    }

    /**
     * The pitch class that lies the given steps and semitones above this one, spelled on its step.
     */
    public PitchClass transpose(int steps, int semitones) {
        int newStep = Math.floorMod(getStepIndex() + steps, 7);
        int target = Math.floorMod(getSemitone() + semitones, 12);
        int alt = Math.floorMod(target - NATURAL_SEMITONES[newStep] + 6, 12) - 6;
        return new PitchClass(STEPS.charAt(newStep), alt);
    }

    /** Reads what toString writes, such as "C", "F#" or "Bb". */
    public static PitchClass parse(String s) {
        int alt = 0;
        for (char c : s.substring(1).toCharArray()) {
            alt += c == '#' ? 1 : -1;
        }
        return new PitchClass(s.charAt(0), alt);
    }

    @Override
    public String toString() {
        return step + (alteration > 0 ? "#".repeat(alteration) : "b".repeat(-alteration));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PitchClass && ((PitchClass) o).step == step && ((PitchClass) o).alteration == alteration;
    }

    @Override
    public int hashCode() {
        return Objects.hash(step, alteration);
    }
}
