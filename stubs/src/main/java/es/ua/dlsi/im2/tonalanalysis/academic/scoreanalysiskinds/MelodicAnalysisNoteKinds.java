// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.tonalanalysis.academic.scoreanalysiskinds;

import java.util.List;

/** The roles of a note in melodic analysis: tag, name, shortcut key and defining rule. */
public enum MelodicAnalysisNoteKinds {
    HARMONIC("H", "Harmonic", "h", "Always allowed"),
    PASSING_TONE("P", "Passing tone", "p", "Reached and left by step in one direction"),
    NEIGHBOR_TONE("N", "Neighbor tone", "n", "Steps away and back"),
    APPOGGIATURA("A", "Appoggiatura", "a", "Reached by leap, left by step"),
    SUSPENSION("S", "Suspension", "s", "Prepared by the same pitch, resolves a step down"),
    ANTICIPATION("AN", "Anticipation", "t", "Repeated by the next note"),
    ESCAPE_TONE("E", "Escape tone", "e", "Reached by step, left by leap the other way");

    private final String abbreviation;
    private final String longName;
    private final String shortcut;
    private final String rule;

    MelodicAnalysisNoteKinds(String abbreviation, String longName, String shortcut, String rule) {
        this.abbreviation = abbreviation;
        this.longName = longName;
        this.shortcut = shortcut;
        this.rule = rule;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public String getLongName() {
        return longName;
    }

    public String getShortcut() {
        return shortcut;
    }

    public String getRule() {
        return rule;
    }

    /** Steps from the previous and to the next note (null: none). */
    public boolean obeys(Integer prev, Integer next) {
        return switch (this) {
            case PASSING_TONE -> step(prev) && prev.equals(next);
            case NEIGHBOR_TONE -> step(prev) && step(next) && !prev.equals(next);
            case APPOGGIATURA -> prev != null && Math.abs(prev) > 1 && step(next);
            case SUSPENSION -> prev != null && prev == 0 && next != null && next == -1;
            case ANTICIPATION -> next != null && next == 0;
            case ESCAPE_TONE -> step(prev) && next != null && prev * next < -1;
            default -> true;
        };
    }

    private static boolean step(Integer steps) {
        return steps != null && Math.abs(steps) == 1;
    }

    public static List<MelodicAnalysisNoteKinds> valuesClassifiable() {
        return List.of(values());
    }

    public static MelodicAnalysisNoteKinds findAbbrForMelodicAnalysisStr(String abbreviation) {
        for (MelodicAnalysisNoteKinds k : values()) {
            if (k.abbreviation.equals(abbreviation)) {
                return k;
            }
        }
        return null;
    }
}
