// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.notation.gui.components;

import es.ua.dlsi.im2.model.score.ScoreAnalysisHook;

/**
 * The hook drawn under an onset, where its harmony is edited.
 */
public class ScoreAnalysisHookView extends CoreSymbolView {
    private final ScoreAnalysisHook hook;

    public ScoreAnalysisHookView(ScoreAnalysisHook hook) {
        this.hook = hook;
    }

    public ScoreAnalysisHook getModelSymbol() {
        return hook;
    }

    /** The view of the harmony at this onset, or null. */
    public HarmonyView getHarmonyView() {
        return hook.getHarmony() == null ? null : new HarmonyView(hook);
    }
}
