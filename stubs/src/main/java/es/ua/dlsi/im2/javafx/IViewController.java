// Stand-in for the missing es.ua.dlsi.im2 library: written anew from the calls of this program.
package es.ua.dlsi.im2.javafx;

/**
 * Something shown inside a window: dialogs take it as their owner.
 */
public interface IViewController {
    Window getContainedInWindow();
}
