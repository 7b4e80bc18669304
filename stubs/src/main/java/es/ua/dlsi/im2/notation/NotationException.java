// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.notation;

import es.ua.dlsi.im2.model.IM2Exception;

public class NotationException extends IM2Exception {
    public NotationException(Throwable cause) {
        super(cause);
    }
}
