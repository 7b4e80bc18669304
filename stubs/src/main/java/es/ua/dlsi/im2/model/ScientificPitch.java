// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.model;

import java.util.Objects;

/**
 * A pitch class in an octave (C4 is middle C).
 */
public final class ScientificPitch implements Comparable<ScientificPitch> {
    private final PitchClass pitchClass;
    private final int octave;

    public ScientificPitch(PitchClass pitchClass, int octave) {
        this.pitchClass = pitchClass;
        this.octave = octave;
    }

    public PitchClass getPitchClass() {
        return pitchClass;
    }

    public int getOctave() {
        return octave;
    }

    /** The MIDI key number: C4 is 60. The alteration may move it across the octave. */
    public int getMidiPitch() {
        return (octave + 1) * 12 + new PitchClass(pitchClass.getStep(), 0).getSemitone() + pitchClass.getAlteration();
    }

    /** Steps from C0: the vertical place of the note on a staff. */
    public int getDiatonicIndex() {
        return octave * 7 + pitchClass.getStepIndex();
    }

    @Override
    public int compareTo(ScientificPitch o) {
        int diff = Integer.compare(getMidiPitch(), o.getMidiPitch());
        if (diff == 0) {
            diff = Integer.compare(getDiatonicIndex(), o.getDiatonicIndex());
        }
        return diff;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ScientificPitch && ((ScientificPitch) o).octave == octave && ((ScientificPitch) o).pitchClass.equals(pitchClass);
    }

    @Override
    public int hashCode() {
        return Objects.hash(pitchClass, octave);
    }

    @Override
    public String toString() {
        return pitchClass.toString() + octave;
    }
}
