// Stand-in for the missing es.ua.dlsi.im2 library: written anew from the calls of this program.
package es.ua.dlsi.im2.mvp;

public class GUIException extends Exception {
    public GUIException(String message) {
        super(message);
    }

    public GUIException(Throwable cause) {
        super(cause);
    }
}
