// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.model;

import java.util.Objects;

/**
 * The degree of a harmony, as the user writes it: a roman numeral from I to VII.
 */
public class HarmonyDegree {
    private final Degree degree;

    public HarmonyDegree(Degree degree) {
        this.degree = degree;
    }

    public static HarmonyDegree parseStringInKey(Key key, String s) throws IM2Exception {
        String text = s == null ? "" : s.trim().toUpperCase();
        for (Degree d : Degree.values()) {
            if (d.name().equals(text)) {
                return new HarmonyDegree(d);
            }
        }
        throw new IM2Exception("Invalid degree '" + s + "': a roman numeral from I to VII was expected");
    }

    public Degree getDegree() {
        return degree;
    }

    /** The degree whose chord sounds. */
    public Degree getActualChord() {
        return degree;
    }

    @Override
    public String toString() {
        return degree.name();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HarmonyDegree && ((HarmonyDegree) o).degree == degree;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(degree);
    }
}
