// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.notation;

/**
 * Something drawn on the score, with its horizontal bounds in em units.
 */
public interface INotationView {
    double getLeftBound();

    double getRightBound();
}
