// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.notation.gui.components;

import es.ua.dlsi.im2.model.score.ScoreDurationalElementAnalysis;

/**
 * The text of one analysis under a note.
 */
public class ScoreDurationalElementAnalysisView {
    private final ScoreDurationalElementAnalysis symbolElement;

    public ScoreDurationalElementAnalysisView(ScoreDurationalElementAnalysis symbolElement) {
        this.symbolElement = symbolElement;
    }

    public ScoreDurationalElementAnalysis getSymbolElement() {
        return symbolElement;
    }

    public void show() {
        // TODO
    }

    public void hide() {
        // TODO
    }
}
