// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A chord made of stacked thirds, given by the semitones of each member above the root.
 */
public enum ChordType {
    MAJOR(0, 4, 7),
    MINOR(0, 3, 7),
    DIMINISHED(0, 3, 6),
    AUGMENTED(0, 4, 8),
    DOMINANT_SEVENTH(0, 4, 7, 10),
    MAJOR_SEVENTH(0, 4, 7, 11),
    MINOR_SEVENTH(0, 3, 7, 10),
    HALF_DIMINISHED_SEVENTH(0, 3, 6, 10),
    DIMINISHED_SEVENTH(0, 3, 6, 9);

    private final int[] semitones;

    ChordType(int... semitones) {
        this.semitones = semitones;
    }

    /** The members spelled on the root, the third, the fifth and the seventh. */
    public List<PitchClass> getPitchClasses(PitchClass root) {
        List<PitchClass> result = new ArrayList<>();
        for (int i = 0; i < semitones.length; i++) {
            result.add(root.transpose(2 * i, semitones[i]));
        }
        return result;
    }

    @Override
    public String toString() {
        return name().toLowerCase().replace('_', ' ');
    }
}
