// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.notation.gui;

import es.ua.dlsi.im2.notation.NotationException;

public class NotationGUIException extends NotationException {
    public NotationGUIException(Throwable cause) {
        super(cause);
    }
}
