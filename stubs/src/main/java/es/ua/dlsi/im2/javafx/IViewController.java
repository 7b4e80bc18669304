// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.javafx;

public interface IViewController {
    Window getContainedInWindow();
}
