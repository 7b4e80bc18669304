// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.mvp;

public class GUIException extends Exception {
    public GUIException(String message) {
        super(message);
    }
}
