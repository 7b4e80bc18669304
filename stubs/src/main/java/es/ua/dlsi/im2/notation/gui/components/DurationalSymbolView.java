// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.notation.gui.components;

import es.ua.dlsi.im2.model.score.ScoreDurationalSymbol;

public abstract class DurationalSymbolView extends CoreSymbolView {
    private final ScoreDurationalSymbol modelSymbol;

    protected DurationalSymbolView(ScoreDurationalSymbol modelSymbol) {
        this.modelSymbol = modelSymbol;
    }

    public ScoreDurationalSymbol getModelSymbol() {
        return modelSymbol;
    }
}
