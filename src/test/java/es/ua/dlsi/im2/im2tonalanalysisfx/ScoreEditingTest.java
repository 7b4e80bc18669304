/*
 * Builds a small song of two staves: E4 and G4 follow each other on the treble staff while C3 is
 * held under both on the bass staff, all within one 2/4 bar. The song is opened in a
 * ManualAnalysisView, and a recorder is registered for select, unselect and rebuild interaction
 * events. Tests drive the score with mouse and key events fired directly at its nodes. They then
 * check tags, highlights, harmonies, undo state and dialogs. Each test gets a new song and a new
 * window, and `close` hides every window afterwards.
 */
package es.ua.dlsi.im2.im2tonalanalysisfx;

import static es.ua.dlsi.im2.tonalanalysis.academic.scoreanalysiskinds.ScoreAnalysisKindsFactory.*;
import static org.junit.jupiter.api.Assertions.*;

import es.ua.dlsi.im2.model.*;
import es.ua.dlsi.im2.model.score.ScoreNote;
import es.ua.dlsi.im2.model.score.modern.*;
import es.ua.dlsi.im2.notation.Staff;
import es.ua.dlsi.im2.notation.gui.*;
import es.ua.dlsi.im2.notation.gui.components.*;
import es.ua.dlsi.im2.notation.gui.interactions.*;
import es.ua.dlsi.im2.tonalanalysis.academic.MelodicAnalyzerTest;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.control.*;
import javafx.scene.input.*;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Polygon;
import javafx.scene.text.Text;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The score on screen, as the main window's own handlers open and use it. */
class ScoreEditingTest {
    /**
     * The length of one short note in ticks. The bar lasts 2*Q, so E4 and G4 fill it and C3 spans
     * all of it.
     */
    private static final int Q = 960;
    private ManualAnalysisView view;
    private ScoreViewController<?> svc;
    private final ModernSong song = new ModernSong();
    /**
     * Holds the simple class name of each recorded interaction event, in firing order, so a test
     * can compare it to a list of names.
     */
    private final List<Object> events = new ArrayList<>();
    private ScoreNote e4, g4, c3;

    /**
     * Builds a note with no alteration, adds it to the staff and returns it for later tag checks.
     */
    private static ScoreNote note(Staff staff, long time, long duration, char step, int octave) {
        ScoreNote n = new ModernNote(time, duration, new ScientificPitch(new PitchClass(step, 0), octave));
        staff.add(n);
        return n;
    }

    @BeforeEach
    void open() throws Exception {
        Staff treble = new Staff("1"), bass = new Staff("2");
        bass.setClef("F", 4);
        song.addStaff(treble);
        song.addStaff(bass);
        song.addKeySignature(0, new Key(2, Mode.MAJOR));
        // Bar number 1 starts at time 0, lasts 2*Q and has 2 beats of beat type 4.
        song.addBar(new Bar(1, 0, 2 * Q, 2, 4));
        e4 = note(treble, 0, Q, 'E', 4);
        g4 = note(treble, Q, Q, 'G', 4);
        c3 = note(bass, 0, 2 * Q, 'C', 3);
        FxTest.run(() -> {
            Stage stage = new Stage();
            view = new ManualAnalysisView(new MainWindow(stage), new Screens(stage));
            stage.show();
            FxTest.addDocument(view, song, "two.xml");
            svc = view.scoreViewController;
            stage.getScene().getRoot().applyCss(); // the tab pane's skin puts the score in the scene
            // One recorder is registered for each of the three event classes; other interaction
            // events are not recorded.
            for (Class<? extends InteractionEvent> c : List.of(InteractionEventSelect.class, InteractionEventUnselect.class, InteractionEventScoreRebuild.class)) {
                svc.getInteractionManager().registerHandler(c, e -> events.add(e.getClass().getSimpleName()));
            }
        });
    }

    @AfterEach
    void close() throws Exception {
        // The window list is copied first, because hiding a window changes the live list.
        FxTest.run(() -> new ArrayList<>(javafx.stage.Window.getWindows()).forEach(javafx.stage.Window::hide));
    }

    private void click(ScoreNote n) throws Exception {
        // Clicks the root node of the note's current view. That view is replaced on each redraw,
        // so it is read again at every click.
        FxTest.run(() -> click(((ScoreNoteView) n.getView()).getRoot(), 1));
    }

    /**
     * A primary-button click at (0,0) with no modifier keys held. A count of 2 gives the double
     * click that opens the harmony dialog.
     */
    private static void click(Node node, int count) {
        Event.fireEvent(node, new MouseEvent(MouseEvent.MOUSE_CLICKED,
                0, 0, 0, 0, MouseButton.PRIMARY, count, false, false, false, false, true, false, false, false, false, true, null));
    }

    private void type(String key) throws Exception {
        // The key code is looked up by name, so the text must match a KeyCode name once
        // upper-cased; for example "p" gives P.
        FxTest.run(() -> press(key, KeyCode.getKeyCode(key.toUpperCase())));
        FxTest.run(() -> { }); // the redraw
    }

    private void press(String text, KeyCode code) {
        // Key events are fired at the score's content pane, not at whichever node has focus.
        Event.fireEvent(pane(), new KeyEvent(KeyEvent.KEY_PRESSED, text, text, code, false, false, false, false));
    }

    private Pane pane() {
        return (Pane) ((ScrollPane) svc.getScoreView().getRoot()).getContent();
    }

    /** The hook under the first onset. */
    private Node hook() throws Exception {
        // Takes the first Group in the pane that contains a Polygon, so the order of the pane's
        // children decides which hook is found.
        return FxTest.call(() -> pane().getChildren().stream()
                .filter(n -> n instanceof Group && ((Group) n).getChildren().stream().anyMatch(c -> c instanceof Polygon)).findFirst().get());
    }

    private boolean shown(String text) throws Exception {
        // Matches only Text nodes placed directly in the pane whose text is exactly equal to the
        // given string.
        return FxTest.call(() -> pane().getChildren().stream().anyMatch(n -> n instanceof Text && ((Text) n).getText().equals(text)));
    }

    private Harmony harmonyAt0(Key key, Degree degree) throws Exception {
        // No time is set, and the later lookups at onset 0 find the harmony. The song is changed
        // on the JavaFX thread because the change is shown on screen.
        Harmony h = new Harmony(null, key, degree, null);
        FxTest.run(() -> song.replace(null, h));
        return h;
    }

    private int highlights(int staff) throws Exception {
        // Counts the highlight shapes in the group for the given staff.
        return FxTest.call(() -> svc.getScoreView().getStaves().get(staff).getHighlights().getChildren().size());
    }

    private String tag(ScoreNote n) {
        // Null when the note has no MELODIC tag.
        return n.getAnalysis(MELODIC) == null ? null : n.getAnalysis(MELODIC).getAnalysis();
    }

    @Test
    void clickHighlightsTheSonorityOnEveryStaffAndFillsTheChords() throws Exception {
        // The second click first unselects E4 and then selects G4, which gives the three events
        // checked next.
        click(e4);
        click(g4);
        assertEquals(List.of("InteractionEventSelect", "InteractionEventUnselect", "InteractionEventSelect"), events);
        assertEquals(1, highlights(0));
        assertEquals(1, highlights(1), "the held C3 sounds under G4");
        // Clicking a note fills the chord tree and shows the melodic tag menu.
        assertNotNull(view.tvChords.getRoot());
        assertTrue(FxTest.call(() -> view.melodicTagContextMenu.isShowing()));
        // Eight zoom steps make the score wider than the window, so the next check can show that
        // the chords pane is not squeezed.
        for (int i = 0; i < 8; i++) {
            FxTest.run(svc::zoomIn); // the score grows wider than the window
        }
        FxTest.run(() -> {
            // `requestLayout` followed by `layout()` on the scene root runs a layout pass at once,
            // so the widths read next are current.
            view.hboxScoreAndPossibleChords.requestLayout();
            view.panePossibleChords.getScene().getRoot().layout();
            assertTrue(svc.getScoreView().getRoot().prefWidth(-1) > view.panePossibleChords.getScene().getWidth());
            // The chords pane's actual width must stay within 1 pixel of its preferred width.
            assertEquals(view.panePossibleChords.prefWidth(-1), view.panePossibleChords.getWidth(), 1, "the chords pane keeps its width");
        });
    }

    @Test
    void shortcutTagsTheSelectedNoteAndTheRedrawKeepsItSelected() throws Exception {
        click(e4);
        // The old view object is kept so the test can show that the redraw replaced it.
        Object before = e4.getView();
        // Clears the events from the click, so only the events caused by the key remain.
        events.clear();
        type("p");
        assertEquals("P", tag(e4));
        // Tagging causes only a rebuild, with no unselect or select, yet the highlight stays in
        // place.
        assertEquals(List.of("InteractionEventScoreRebuild"), events);
        assertNotSame(before, e4.getView());
        assertEquals(1, highlights(0));
        type("n");
        assertEquals("N", tag(e4), "the keys still go to the redrawn note");
        // The tab title's trailing "*" marks the song as changed and not yet saved.
        assertTrue(view.tabPaneDocuments.getTabs().get(0).getText().endsWith("*"));
    }

    @Test
    void tagEmptyAsHarmonicAndTheShowHarmonicBox() throws Exception {
        // Every untagged note becomes H. The box is then cleared, which should hide all three H
        // labels.
        FxTest.run(() -> view.handleTagEmptyToHarmonic(null));
        FxTest.run(() -> view.cbShowHarmonic.setSelected(false));
        assertEquals(List.of("H", "H", "H"), List.of(tag(e4), tag(g4), tag(c3)));
        assertEquals(List.of(false, false, false), harmonicTagsVisible());
        FxTest.run(() -> svc.zoomIn());
        // The redraw from zooming must keep the labels hidden.
        assertEquals(List.of(false, false, false), harmonicTagsVisible(), "hidden after a redraw");
        FxTest.run(() -> view.cbShowHarmonic.setSelected(true));
        assertEquals(List.of(true, true, true), harmonicTagsVisible());
    }

    private List<Boolean> harmonicTagsVisible() throws Exception {
        // Collects the visibility of each Text child whose text is exactly "H", in the pane's
        // child order.
        return FxTest.call(() -> {
            List<Boolean> visible = new ArrayList<>();
            for (Node n : ((Pane) ((ScrollPane) svc.getScoreView().getRoot()).getContent()).getChildren()) {
                if (n instanceof Text && ((Text) n).getText().equals("H")) {
                    visible.add(n.isVisible());
                }
            }
            return visible;
        });
    }

    @Test
    void undoAndRedoATagWithTheEditItems() throws Exception {
        // Undo starts disabled because no change has been made yet.
        assertTrue(view.menuUndo.isDisable());
        click(g4);
        type("a");
        assertFalse(view.menuUndo.isDisable());
        assertTrue(view.menuRedo.isDisable());
        // Undo removes the A tag and enables Redo. Redo then puts the tag back and becomes
        // disabled again.
        FxTest.run(() -> view.handleUndo(null));
        assertNull(tag(g4));
        assertFalse(view.menuRedo.isDisable());
        FxTest.run(() -> view.handleRedo(null));
        assertEquals("A", tag(g4));
        assertTrue(view.menuRedo.isDisable());
    }

    @Test
    void theSelectedTabIsTheScoreTheHandlersActOn() throws Exception {
        // A second document opens in its own tab. Selecting tab 0 must make the handler tag the
        // first song and leave the newer song untagged.
        ModernSong newer = MelodicAnalyzerTest.pattern(false, 0);
        FxTest.run(() -> {
            FxTest.addDocument(view, newer, "newer.xml");
            view.tabPaneDocuments.getSelectionModel().select(0);
            view.handleTagEmptyToHarmonic(null);
        });
        assertEquals(List.of("H", "H", "H"), List.of(tag(e4), tag(g4), tag(c3)));
        assertNull(((ScoreNote) newer.getStaves().get(0).getSymbols().get(0)).getAnalysis(MELODIC));
    }

    @Test
    void closeADocumentWithNoNoteSelected() throws Exception {
        // Closes the document without clicking any note first; the tab pane must then be empty.
        FxTest.run(() -> view.handleCloseDocument(null));
        assertTrue(view.tabPaneDocuments.getTabs().isEmpty());
    }

    @Test
    void applyAChordSetsTheHarmonyAtTheOnsetAndTagsItsNotes() throws Exception {
        harmonyAt0(new Key(0, Mode.MAJOR), null); // as the dialog makes it: a key and nothing else
        click(e4);
        // The first row under the first group of the chord tree is selected and applied, and its
        // harmony is returned so the checks can compare against it.
        PossibleHarmony chosen = FxTest.call(() -> {
            TreeItem<ChordView> row = view.tvChords.getRoot().getChildren().get(0).getChildren().get(0);
            view.tvChords.getSelectionModel().select(row);
            view.applySelectedChordToScore();
            return row.getValue().harmonyProperty().get();
        });
        // An empty run lets any redraw queued by the apply step finish first.
        FxTest.run(() -> { });
        Harmony h = song.getHarmonyWithOnsetOrNull(0);
        assertEquals(chosen.getKey(), h.getActiveKey());
        assertEquals(chosen.getDegree(), h.getDegree().getDegree());
        assertTrue(shown(h.toString()));
        // E4 and C3 sound at onset 0 and get H, while G4 starts at Q and gets no computed tag.
        assertEquals(List.of("H", "H"), List.of(e4.getAnalysis(MELODIC_COMPUTED).getAnalysis(), c3.getAnalysis(MELODIC_COMPUTED).getAnalysis()));
        assertNull(g4.getAnalysis(MELODIC_COMPUTED));
    }

    @SuppressWarnings("unchecked")
    @Test
    void theHarmonyDialogReplacesTheHarmonyAndReportsABadDegree() throws Exception {
        // The hook is found once, before the loop. Each pass double-clicks it through `runLater`,
        // because the dialog it opens is modal.
        Node hook = hook();
        // V is accepted first. VIII then fails and leaves the V harmony in place.
        for (String degree : List.of("V", "VIII")) {
            Platform.runLater(() -> click(hook, 2));
            DialogPane dialog = FxTest.dialog();
            FxTest.run(() -> {
                ((ComboBox<Key>) dialog.lookup("#cbKey")).getSelectionModel().select(new Key(0, Mode.MAJOR));
                ((TextField) dialog.lookup("#inputDegree")).setText(degree);
            });
            FxTest.ok(dialog);
        }
        // Rejecting VIII opens an error dialog, which must be closed before the checks.
        DialogPane error = FxTest.dialog();
        assertTrue(error.getContentText().contains("Invalid degree 'VIII'"));
        FxTest.ok(error);
        Harmony h = song.getHarmonyWithOnsetOrNull(0);
        // The harmony set with V keeps C major as its key change, and the label shows both.
        assertEquals(new Key(0, Mode.MAJOR), h.getKeyChange());
        assertEquals("V", h.getDegree().toString());
        assertTrue(shown("C major: V"));
    }

    @Test
    void hookKeysToggleTheSubkeyMarksAndDeleteTheHarmony() throws Exception {
        harmonyAt0(new Key(2, Mode.MAJOR), Degree.I);
        Node hook = hook();
        FxTest.run(() -> click(hook, 1));
        // "(" on the 9 key and ")" on the 0 key mark the subkey start and end. Pressing "(" again
        // clears the start.
        FxTest.run(() -> press("(", KeyCode.DIGIT9));
        FxTest.run(() -> press(")", KeyCode.DIGIT0));
        Harmony h = song.getHarmonyWithOnsetOrNull(0);
        assertTrue(h.isSubkeyStart() && h.isSubkeyEnd());
        FxTest.run(() -> press("(", KeyCode.DIGIT9));
        assertFalse(song.getHarmonyWithOnsetOrNull(0).isSubkeyStart());
        // The Delete key removes the selected harmony from the song.
        FxTest.run(() -> press("", KeyCode.DELETE));
        assertNull(song.getHarmonyWithOnsetOrNull(0));
    }

    @Test
    void aTagThatConflictsWithTheHarmonyAsksToRemoveIt() throws Exception {
        harmonyAt0(new Key(0, Mode.MAJOR), Degree.I);
        click(e4);
        // Uses `runLater` because the conflict question is a modal dialog.
        Platform.runLater(() -> press("p", KeyCode.P));
        DialogPane question = FxTest.dialog();
        assertTrue(question.getContentText().contains("not compatible with the current harmony"));
        // Confirming removes the harmony and still applies the tag.
        FxTest.ok(question);
        assertNull(song.getHarmonyWithOnsetOrNull(0));
        assertEquals("P", tag(e4));
    }
}
