// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.model;

import java.util.ArrayList;
import java.util.List;

public class Keys {
    private static final List<Key> KEYS = new ArrayList<>();

    static {
        for (Mode mode : Mode.values()) {
            for (int fifths = -7; fifths <= 7; fifths++) {
                KEYS.add(new Key(fifths, mode));
            }
        }
    }

    /** Every major key, then every minor key, from 7 flats to 7 sharps. */
    public static List<Key> getKeys() {
        return KEYS;
    }
}
