package es.ua.dlsi.im2.im2tonalanalysisfx;

import static es.ua.dlsi.im2.tonalanalysis.academic.scoreanalysiskinds.ScoreAnalysisKindsFactory.*;
import static org.junit.jupiter.api.Assertions.*;

import es.ua.dlsi.im2.javafx.Window;
import es.ua.dlsi.im2.model.score.ScoreAnalysisKind;
import es.ua.dlsi.im2.model.score.ScoreNote;
import es.ua.dlsi.im2.model.score.modern.ModernSong;
import es.ua.dlsi.im2.notation.gui.components.ScoreNoteView;
import es.ua.dlsi.im2.tonalanalysis.academic.ImporterExporter;
import es.ua.dlsi.im2.tonalanalysis.academic.MelodicAnalyzerTest;
import es.ua.dlsi.im2.tonalanalysis.academic.MelodicAnalyzerWeka;
import es.ua.dlsi.im2.tonalanalysis.academic.scoreanalysiskinds.MelodicAnalysisNoteKinds;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import javafx.application.Platform;
import javafx.scene.control.*;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Stage;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** Automatic and Assisted modes with a model trained as the Train window does it, in the working folder. */
public class AnalysisModesTest {
    /**
     * A relative path, so the model is written to the process's working folder; `removeModel`
     * deletes it once all tests are done.
     */
    private static final File MODEL = new File("analysis-modes-test.mdl");
    @TempDir
    static Path dir;
    /**
     * A per-instance field, and JUnit creates a new instance for each test, so tags written by one
     * test never reach another test's melody.
     */
    private final ModernSong song = MelodicAnalyzerTest.pattern(false, 2);

    @BeforeAll
    static void train() throws Exception {
        // The "tagged" subfolder holds only the three training files, so the trainer sees nothing
        // else in the temp folder.
        trainModel(Files.createDirectory(dir.resolve("tagged")).toFile(), MODEL);
    }

    /** Writes three tagged melodies to the folder and trains a model from it, as the Train window does. */
    public static void trainModel(File folder, File model) throws Exception {
        // The training melodies use 0, 1 and 3 as the second argument, which leaves 2 for the
        // untagged melody under test.
        for (int from : new int[] {0, 1, 3}) {
            new ImporterExporter().writeXML(MelodicAnalyzerTest.pattern(true, from), new File(folder, from + ".xml"));
        }
        TrainModel trainer = new TrainModel();
        trainer.setTrainingFolder(folder);
        trainer.train(model, null);
    }

    @AfterAll
    static void removeModel() throws Exception {
        MODEL.delete();
        // The window list is copied first, because hiding a window removes it from the live list
        // that would otherwise be iterated.
        FxTest.run(() -> new ArrayList<>(javafx.stage.Window.getWindows()).forEach(javafx.stage.Window::hide));
    }

    /**
     * Runs on the JavaFX thread: it builds the view through the given constructor, shows the
     * stage, adds the song as a document, then fires the first toolbar Button with the given text.
     * If no such button exists, `get()` throws and `FxTest.call` rethrows the error here.
     */
    private <V extends TonalAnalysisMainController> V open(BiFunction<Window, Screens, V> mode, String button) throws Exception {
        return FxTest.call(() -> {
            Stage stage = new Stage();
            V view = mode.apply(new MainWindow(stage), new Screens(stage));
            stage.show();
            FxTest.addDocument(view, song, "melody.xml");
            view.toolBar.getItems().stream().filter(n -> n instanceof Button && ((Button) n).getText().equals(button))
                    .map(n -> (Button) n).findFirst().get().fire();
            return view;
        });
    }

    /**
     * Builds one character or tag per note, with "-" for an untagged note, and returns null while
     * any "-" remains so that `poll` retries. For example, notes tagged H and P with a third still
     * empty give "HP-", which yields null.
     */
    private String tags(ScoreAnalysisKind kind) throws Exception {
        return FxTest.poll(() -> {
            StringBuilder sb = new StringBuilder();
            for (Object o : song.getStaves().get(0).getSymbols()) {
                ScoreNote n = (ScoreNote) o;
                sb.append(n.getAnalysis(kind) == null ? "-" : n.getAnalysis(kind).getAnalysis());
            }
            return sb.indexOf("-") < 0 ? sb.toString() : null;
        });
    }

    @Test
    void automaticRunsTheAnalysisOnEveryNote() throws Exception {
        AutomaticAnalysisView view = open(AutomaticAnalysisView::new, "Run analysis");
        // The Automatic view must name the trained model file in a toolbar label.
        assertTrue(view.toolBar.getItems().stream().anyMatch(n -> n instanceof Label && ((Label) n).getText().equals("Trained model: " + MODEL.getName())));
        // The expected string holds one character for each of the 17 notes of the melody.
        assertEquals("HPHPHPHPHPHPHPHPH", tags(MELODIC));
    }

    @Test
    void theTrainButtonRunsTheAnalyzerTheViewIsGiven() throws Exception {
        // The analyzer is loaded from the shared model before the view exists and is passed to its
        // constructor; the Train button must then tag every note with MELODIC.
        MelodicAnalyzerWeka analyzer = (MelodicAnalyzerWeka) MelodicAnalyzerGUIFactory.createClassifier();
        analyzer.loadInstances(MODEL);
        open((w, s) -> new TrainAnalysisView(w, s, analyzer), "Train");
        assertEquals("HPHPHPHPHPHPHPHPH", tags(MELODIC));
    }

    @Test
    void assistedRunsAgainFromTheUsersTagAndShowsANotesInfo() throws Exception {
        AssistedAnalysisView view = open(AssistedAnalysisView::new, "Run analysis");
        // Assisted mode writes its results to MELODIC_COMPUTED, not MELODIC.
        assertEquals("HPHPHPHPHPHPHPHPH", tags(MELODIC_COMPUTED));
        List<ScoreNote> notes = new ArrayList<>();
        song.getStaves().get(0).getSymbols().forEach(s -> notes.add((ScoreNote) s));
        // Each pass sets the second note to the user's kind. Only that character should change,
        // and every other note keeps its computed tag.
        for (String kind : List.of("N", "E")) {
            FxTest.run(() -> view.changeMelodicAnalysis((ScoreNoteView) notes.get(1).getView(), MelodicAnalysisNoteKinds.findAbbrForMelodicAnalysisStr(kind)));
            assertEquals("H" + kind + "HPHPHPHPHPHPHPH", tags(MELODIC_COMPUTED), "the user's kind, the rest computed again");
        }
        // A hand-made change does not give its neighbour a user tag.
        assertNull(notes.get(2).getAnalysis(MELODIC));
        Platform.runLater(() -> view.onNoteKeyPress((ScoreNoteView) notes.get(1).getView(),
                new KeyEvent(KeyEvent.KEY_PRESSED, "i", "i", KeyCode.I, false, false, false, false)));
        DialogPane info = FxTest.dialog();
        // The dialog's content is a VBox whose first child is an Accordion, and the first pane of
        // that Accordion must be titled "Features".
        assertEquals("Features", ((Accordion) ((javafx.scene.layout.VBox) info.getContent()).getChildren().get(0)).getPanes().get(0).getText());
        FxTest.ok(info);
    }
}
