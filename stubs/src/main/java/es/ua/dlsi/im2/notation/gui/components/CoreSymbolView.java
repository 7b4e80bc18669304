// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.notation.gui.components;

import es.ua.dlsi.im2.notation.INotationView;

import javafx.scene.Group;

/**
 * A drawn symbol: its nodes and its horizontal bounds in em units.
 */
public abstract class CoreSymbolView implements INotationView {
    private final Group root = new Group();
    private double leftBound, rightBound;

    public Group getRoot() {
        return root;
    }

    public void setBounds(double left, double right) {
        leftBound = left;
        rightBound = right;
    }

    @Override
    public double getLeftBound() {
        return leftBound;
    }

    @Override
    public double getRightBound() {
        return rightBound;
    }
}
