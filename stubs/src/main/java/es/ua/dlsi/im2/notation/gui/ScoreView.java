// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.notation.gui;

import es.ua.dlsi.im2.model.*;
import es.ua.dlsi.im2.model.score.*;
import es.ua.dlsi.im2.notation.Staff;
import es.ua.dlsi.im2.notation.gui.components.*;
import es.ua.dlsi.im2.notation.gui.interactions.*;

import java.util.*;

import javafx.scene.*;
import javafx.scene.control.*;
import javafx.scene.layout.*;
import javafx.scene.paint.Color;
import javafx.scene.shape.*;
import javafx.scene.text.*;

import static es.ua.dlsi.im2.tonalanalysis.academic.scoreanalysiskinds.ScoreAnalysisKindsFactory.*;

/**
 * Draws a song: a plain stand-in for a score renderer. A symbol's x is the index of its onset
 * among the song's onsets.
 */
public class ScoreView {
    private final ScoreSong song;
    private final InteractionManager manager;
    private final Pane pane = new Pane();
    private final ScrollPane root = new ScrollPane(pane);
    private final Set<Object> hidden = new HashSet<>();
    double zoom = 1;
    /** The last clicked element takes the keys. */
    private CoreSymbolView selected, target;
    private List<Node> nodes;
    private double s;

    public ScoreView(ScoreSong song, InteractionManager manager) {
        this.song = song;
        this.manager = manager;
        root.setOnKeyPressed(e -> manager.fire(new InteractionEventKeyPress(target, e)));
        draw();
    }

    public ScoreSong getScoreSong() {
        return song;
    }

    public Parent getRoot() {
        return root;
    }

    public List<StaffView> getStaves() {
        return song.getStaves().stream().map(st -> (StaffView) st.getView()).toList();
    }

    /** Pixels for a length in em units, at the current zoom. */
    public Double emMultiply(double em) {
        return em * 8 * zoom;
    }

    void draw() {
        s = emMultiply(1);
        double col = 6 * s, left = 9 * s, top = 3 * s;
        TreeSet<Long> onsets = new TreeSet<>();
        song.getStaves().forEach(st -> st.getSymbols().forEach(d -> onsets.add(d.getTime())));
        double width = left + (onsets.size() + 1) * col;
        Key key = song.getActiveKeyAtTimeOrNull(0);
        nodes = new ArrayList<>();
        for (Staff staff : song.getStaves()) {
            StaffView sv = staff.getView() instanceof StaffView ? (StaffView) staff.getView() : new StaffView();
            staff.setView(sv);
            sv.setBand(top - s, 6 * s);
            nodes.add(sv.getHighlights());
            double bottom = top + 4 * s;
            for (int i = 0; i < 5; i++) {
                nodes.add(new Line(0, top + i * s, width, top + i * s));
            }
            text(staff.getClefSign(), s, bottom - s);
            text(key == null || key.getFifths() == 0 ? "" : Math.abs(key.getFifths()) + (key.getFifths() > 0 ? "#" : "b"), 4 * s, bottom - s);
            for (Bar bar : song.getBars()) {
                double x = left + onsets.headSet(bar.getEndTime()).size() * col;
                nodes.add(new Line(x, top, x, bottom));
            }
            // E4, F3 or G2 on the bottom line
            int base = 30 - 6 * Math.max(0, "GCF".indexOf(staff.getClefSign()));
            StaffLayerView layer = new StaffLayerView();
            sv.getStaffLayers().clear();
            sv.getStaffLayers().add(layer);
            long last = -1;
            int k = 0;
            for (ScoreDurationalSymbol d : staff.getSymbols()) {
                k = d.getTime() == last ? k + 1 : 0;
                last = d.getTime();
                double x = left + (onsets.headSet(d.getTime()).size() + 0.5) * col;
                DurationalSymbolView v = d instanceof ScoreNote ? note((ScoreNote) d, x, bottom, base, k) : new DurationalSymbolView(d) { };
                if (v.getRoot().getChildren().isEmpty()) {
                    v.getRoot().getChildren().add(new Rectangle(x - s / 2, top + 1.5 * s, s, s / 2));
                }
                d.setView(v);
                layer.getCoreSymbolViews().add(v);
                add(v, x);
            }
            top += 20 * s;
        }
        int i = 0;
        for (long t : onsets) {
            double x = left + (i + 0.5) * col, y = top - 6 * s;
            ScoreAnalysisHookView hv = new ScoreAnalysisHookView(new ScoreAnalysisHook(song, t));
            hv.getRoot().getChildren().add(new Polygon(x, y, x - s / 2, y + s, x + s / 2, y + s));
            add(hv, x);
            Harmony h = song.getHarmonyWithOnsetOrNull(t);
            text(h == null ? "" : h.toString(), x - s, y + (i++ % 2 + 2.5) * s);
        }
        pane.getChildren().setAll(nodes);
        selected = newView(selected);
        target = newView(target);
        paint(Color.BLUE);
        manager.fire(new InteractionEventScoreRebuild(this));
    }

    private DurationalSymbolView note(ScoreNote n, double x, double bottom, int base, int chordIndex) {
        int step = n.getPitch().getPitch().getDiatonicIndex() - base;
        double y = bottom - step * s / 2;
        for (int k = step / 2 * 2; k < -1 || k > 9; k += k < 0 ? 2 : -2) {
            nodes.add(new Line(x - 1.2 * s, bottom - k * s / 2, x + 1.2 * s, bottom - k * s / 2));
        }
        text(n.getPitch().getPitch().getPitchClass().toString().substring(1), x - 2.2 * s, y + s / 2);
        Map<ScoreAnalysisKind, ScoreDurationalElementAnalysisView> tags = new HashMap<>();
        for (ScoreAnalysisKind kind : List.of(MELODIC, MELODIC_COMPUTED)) {
            Text t = text("", x + (2 * chordIndex - 1) * s, bottom + (kind == MELODIC ? 6 : 8) * s);
            t.setFill(kind == MELODIC ? Color.DARKGREEN : Color.DARKORANGE);
            tags.put(kind, new ScoreDurationalElementAnalysisView(n, kind, t, hidden));
        }
        ScoreNoteView v = new ScoreNoteView(n, tags);
        v.getRoot().getChildren().add(new Ellipse(x, y, 0.7 * s, 0.5 * s));
        return v;
    }

    private void add(CoreSymbolView v, double x) {
        v.setBounds(x / s - 1, x / s + 1);
        v.getRoot().setOnMouseClicked(e -> click(v, e.getClickCount()));
        nodes.add(v.getRoot());
    }

    private void click(CoreSymbolView v, int clickCount) {
        root.requestFocus();
        target = v;
        if (manager.selectable.isInstance(v)) {
            paint(Color.BLACK);
            if (selected != null) {
                manager.fire(new InteractionEventUnselect(selected));
            }
            selected = v;
            paint(Color.BLUE);
            manager.fire(new InteractionEventSelect(v));
        }
        if (clickCount == 2) {
            manager.fire(new InteractionEventBeginEdit(v));
        }
    }

    private void paint(Color c) {
        if (selected != null) {
            ((Shape) selected.getRoot().getChildren().get(0)).setFill(c);
        }
    }

    /** The new view of a note or rest (a hook's stays valid). */
    private CoreSymbolView newView(CoreSymbolView v) {
        return v instanceof DurationalSymbolView ? (CoreSymbolView) ((DurationalSymbolView) v).getModelSymbol().getView() : v;
    }

    private Text text(String string, double x, double y) {
        Text t = new Text(x, y, string);
        t.setFont(Font.font(1.8 * s));
        nodes.add(t);
        return t;
    }
}
