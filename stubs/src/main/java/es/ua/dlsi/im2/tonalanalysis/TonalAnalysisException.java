// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.tonalanalysis;

import es.ua.dlsi.im2.model.IM2Exception;

public class TonalAnalysisException extends IM2Exception {
    public TonalAnalysisException(String message) {
        super(message);
    }

    public TonalAnalysisException(Throwable cause) {
        super(cause);
    }
}
