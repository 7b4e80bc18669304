// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.io;

import es.ua.dlsi.im2.model.IM2Exception;

public class ImportException extends IM2Exception {
    public ImportException(String message) {
        super(message);
    }

    public ImportException(Throwable cause) {
        super(cause);
    }

    public ImportException(String message, Throwable cause) {
        super(message, cause);
    }
}
