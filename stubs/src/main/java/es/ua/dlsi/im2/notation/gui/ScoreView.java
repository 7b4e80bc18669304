// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.notation.gui;

import es.ua.dlsi.im2.model.score.ScoreSong;
import es.ua.dlsi.im2.notation.gui.components.StaffView;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Parent;
import javafx.scene.layout.Pane;

/**
 * Draws a song: a plain stand-in for a score renderer.
 */
public class ScoreView {
    private final ScoreSong song;

    public ScoreView(ScoreSong song) {
        this.song = song;
    }

    public ScoreSong getScoreSong() {
        return song;
    }

    public Parent getRoot() {
        return new Pane(); // TODO
    }

    public List<StaffView> getStaves() {
        return new ArrayList<>(); // TODO
    }

    /** Pixels for a length in em units, at the current zoom. */
    public Double emMultiply(double em) {
        return em; // TODO
    }
}
