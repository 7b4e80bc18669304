// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.model;

public class IM2Exception extends Exception {
    public IM2Exception(String message) {
        super(message);
    }

    public IM2Exception(Throwable cause) {
        super(cause);
    }

    public IM2Exception(String message, Throwable cause) {
        super(message, cause);
    }
}
