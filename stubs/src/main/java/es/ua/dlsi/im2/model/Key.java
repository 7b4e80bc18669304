// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A key: a number of fifths (negative for flats) and a mode. new Key() is the empty "None" key.
 */
public class Key {
    private static final int[] MAJOR_SCALE = {0, 2, 4, 5, 7, 9, 11};
    private static final int[] MINOR_SCALE = {0, 2, 3, 5, 7, 8, 10};
    private final int fifths;
    private final Mode mode;

    public Key() {
        this.fifths = 0;
        this.mode = null;
    }

    public Key(int fifths, Mode mode) {
        this.fifths = fifths;
        this.mode = mode;
    }

    public boolean isEmpty() {
        return mode == null;
    }

    public int getFifths() {
        return fifths;
    }

    public Mode getMode() {
        return mode;
    }

    public PitchClass getTonic() {
        PitchClass base = mode == Mode.MINOR ? new PitchClass('A', 0) : new PitchClass('C', 0);
        return base.transpose(4 * fifths, 7 * fifths);
    }

    /** The seven degrees of the natural scale, from the tonic. */
    public List<PitchClass> getScale() {
        int[] intervals = mode == Mode.MINOR ? MINOR_SCALE : MAJOR_SCALE;
        List<PitchClass> result = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            result.add(getTonic().transpose(i, intervals[i]));
        }
        return result;
    }

    @Override
    public String toString() {
        if (isEmpty()) {
            return "None";
        }
        return getTonic() + (mode == Mode.MAJOR ? " major" : " minor");
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Key && ((Key) o).fifths == fifths && ((Key) o).mode == mode;
    }

    @Override
    public int hashCode() {
        return Objects.hash(fifths, mode);
    }
}
