// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.notation.gui.components;

import es.ua.dlsi.im2.model.score.ScoreAnalysisKind;
import es.ua.dlsi.im2.model.score.ScoreNote;

public class ScoreNoteView extends DurationalSymbolView {
    public ScoreNoteView(ScoreNote note) {
        super(note);
    }

    public ScoreNote getNote() {
        return (ScoreNote) getModelSymbol();
    }

    /** The view of the note's analysis of that kind, or null. */
    public ScoreDurationalElementAnalysisView getAnalysisView(ScoreAnalysisKind kind) {
        return null; // TODO
    }

    @Override
    public double getLeftBound() {
        return 0; // TODO
    }

    @Override
    public double getRightBound() {
        return 0; // TODO
    }
}
