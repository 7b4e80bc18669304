// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.tonalanalysis.academic.scoreanalysiskinds;

import java.util.ArrayList;
import java.util.List;

/**
 * The roles of a note in melodic analysis, each with its tag abbreviation and its shortcut key.
 */
public enum MelodicAnalysisNoteKinds {
    HARMONIC("H", "Harmonic", "h"),
    PASSING_TONE("P", "Passing tone", "p"),
    NEIGHBOR_TONE("N", "Neighbor tone", "n"),
    APPOGGIATURA("A", "Appoggiatura", "a"),
    SUSPENSION("S", "Suspension", "s"),
    ANTICIPATION("AN", "Anticipation", "t"),
    ESCAPE_TONE("E", "Escape tone", "e");

    private final String abbreviation;
    private final String longName;
    private final String shortcut;

    MelodicAnalysisNoteKinds(String abbreviation, String longName, String shortcut) {
        this.abbreviation = abbreviation;
        this.longName = longName;
        this.shortcut = shortcut;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public String getLongName() {
        return longName;
    }

    /** The character typed on a selected note to tag it so. */
    public String getShortcut() {
        return shortcut;
    }

    /** The kinds that a classifier tells apart and the user tags with. */
    public static List<MelodicAnalysisNoteKinds> valuesClassifiable() {
        return new ArrayList<>(List.of(values()));
    }

    /** The kind with that abbreviation, or null. */
    public static MelodicAnalysisNoteKinds findAbbrForMelodicAnalysisStr(String abbreviation) {
        for (MelodicAnalysisNoteKinds k : values()) {
            if (k.abbreviation.equals(abbreviation)) {
                return k;
            }
        }
        return null;
    }
}
