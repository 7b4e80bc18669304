// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.model.score;

/**
 * The value of one analysis kind on a note, such as the abbreviation of a melodic tag.
 */
public class ScoreDurationalElementAnalysis {
    private final ScoreAnalysisKind kind;
    private final String analysis;

    public ScoreDurationalElementAnalysis(ScoreAnalysisKind kind, String analysis) {
        this.kind = kind;
        this.analysis = analysis;
    }

    public ScoreAnalysisKind getKind() {
        return kind;
    }

    public String getAnalysis() {
        return analysis;
    }

    @Override
    public String toString() {
        return kind + "=" + analysis;
    }
}
