// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.notation.gui.components;

import javafx.scene.paint.Color;

/**
 * A horizontal band of the score (a staff) that can highlight spans of itself.
 */
public abstract class VerticalScoreDivisionView {
    public void highlight(double minX, double maxX, Color strokeColor, Color fillColor) {
        // TODO
    }

    public void unhighlight(double fromX, double toX) {
        // TODO
    }
}
