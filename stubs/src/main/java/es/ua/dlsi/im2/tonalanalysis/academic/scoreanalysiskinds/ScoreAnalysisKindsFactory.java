// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.tonalanalysis.academic.scoreanalysiskinds;

import es.ua.dlsi.im2.model.score.ScoreAnalysisKind;

public class ScoreAnalysisKindsFactory {
    /** The melodic tags that the user sets. */
    public static final ScoreAnalysisKind MELODIC = new ScoreAnalysisKind("melodic");
    /** The melodic tags that the program computes. */
    public static final ScoreAnalysisKind MELODIC_COMPUTED = new ScoreAnalysisKind("melodic computed");
}
