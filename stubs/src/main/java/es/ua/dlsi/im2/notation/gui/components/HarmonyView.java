// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.notation.gui.components;

import es.ua.dlsi.im2.model.score.ScoreAnalysisHook;

public class HarmonyView {
    private final ScoreAnalysisHook symbolElement;

    public HarmonyView(ScoreAnalysisHook symbolElement) {
        this.symbolElement = symbolElement;
    }

    public ScoreAnalysisHook getSymbolElement() {
        return symbolElement;
    }
}
