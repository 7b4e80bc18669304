// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.notation.gui.components;

import es.ua.dlsi.im2.model.score.*;

import java.util.Set;

import javafx.scene.text.Text;

/**
 * The text of a note's tag of one kind.
 */
public class ScoreDurationalElementAnalysisView {
    private final ScoreNote note;
    private final ScoreAnalysisKind kind;
    private final Text text;
    private final Set<Object> hidden;

    public ScoreDurationalElementAnalysisView(ScoreNote note, ScoreAnalysisKind kind, Text text, Set<Object> hidden) {
        this.note = note;
        this.kind = kind;
        this.text = text;
        this.hidden = hidden;
        text.setText(getSymbolElement() == null ? "" : getSymbolElement().getAnalysis());
        text.setVisible(!hidden.contains(getSymbolElement()));
    }

    public ScoreDurationalElementAnalysis getSymbolElement() {
        return note.getAnalysis(kind);
    }

    public void show() {
        hidden.remove(getSymbolElement());
        text.setVisible(true);
    }

    public void hide() {
        hidden.add(getSymbolElement());
        text.setVisible(false);
    }
}
