// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.javafx;

/**
 * Something shown inside a window: dialogs take it as their owner.
 */
public interface IViewController {
    Window getContainedInWindow();
}
