// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.model;

/**
 * Receives the progress messages of a long task.
 */
public interface IProgressObserver {
    void logText(String text);
}
