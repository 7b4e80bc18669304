// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.tonalanalysis.academic;

import es.ua.dlsi.im2.model.TonalFunction;

/**
 * A tonal function and what explains it.
 */
public class ExplainedTonalFunction {
    private final TonalFunction tonalFunction;
    private final String explanation;

    public ExplainedTonalFunction(TonalFunction tonalFunction, String explanation) {
        this.tonalFunction = tonalFunction;
        this.explanation = explanation;
    }

    public TonalFunction getTonalFunction() {
        return tonalFunction;
    }

    @Override
    public String toString() {
        return tonalFunction + " (" + explanation + ")";
    }
}
