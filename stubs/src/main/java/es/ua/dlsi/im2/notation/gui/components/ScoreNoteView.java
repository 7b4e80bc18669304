// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.notation.gui.components;

import es.ua.dlsi.im2.model.score.*;

import java.util.Map;

public class ScoreNoteView extends DurationalSymbolView {
    private final Map<ScoreAnalysisKind, ScoreDurationalElementAnalysisView> analysisViews;

    public ScoreNoteView(ScoreNote note, Map<ScoreAnalysisKind, ScoreDurationalElementAnalysisView> analysisViews) {
        super(note);
        this.analysisViews = analysisViews;
    }

    public ScoreNote getNote() {
        return (ScoreNote) getModelSymbol();
    }

    /** Null while the note has no analysis of that kind. */
    public ScoreDurationalElementAnalysisView getAnalysisView(ScoreAnalysisKind kind) {
        return getNote().getAnalysis(kind) == null ? null : analysisViews.get(kind);
    }
}
