// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.notation.gui.components;

import java.util.List;

import javafx.scene.*;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

/**
 * A band of the score (a staff); highlights are given in pixels.
 */
public abstract class VerticalScoreDivisionView {
    private final Group highlights = new Group();
    private double height;

    public Group getHighlights() {
        return highlights;
    }

    /** Highlights scale as the band's height. */
    public void setBand(double y, double height) {
        double f = height / this.height;
        for (Node n : highlights.getChildren()) {
            Rectangle r = (Rectangle) n;
            r.setX(r.getX() * f);
            r.setWidth(r.getWidth() * f);
            r.setHeight(height);
        }
        highlights.setLayoutY(y);
        this.height = height;
    }

    public void highlight(double minX, double maxX, Color strokeColor, Color fillColor) {
        Rectangle r = new Rectangle(minX, 0, maxX - minX, height);
        r.setStroke(strokeColor);
        r.setFill(fillColor);
        r.setUserData(List.of(minX, maxX));
        highlights.getChildren().add(r);
    }

    public void unhighlight(double fromX, double toX) {
        highlights.getChildren().removeIf(n -> n.getUserData().equals(List.of(fromX, toX)));
    }
}
