/*
 * Each test opens the mode selection screen on a new stage, the same way the application starts
 * it. The tests then press buttons by their text and check window titles, menus, the About window
 * and the Train window. One test writes values to `java.util.prefs` and restores the old values
 * afterwards. The last test exercises `DocumentManager` and `CommandManager` directly, with only
 * detached menu items and no window.
 */
package es.ua.dlsi.im2.im2tonalanalysisfx;

import static org.junit.jupiter.api.Assertions.*;

import es.ua.dlsi.im2.javafx.CommandManager;
import es.ua.dlsi.im2.javafx.DocumentManager;
import es.ua.dlsi.im2.javafx.DocumentView;
import es.ua.dlsi.im2.javafx.UndoRedoMenusBehaviourAdder;
import es.ua.dlsi.im2.javafx.Window;
import es.ua.dlsi.im2.mvp.GUIException;
import es.ua.dlsi.im2.tonalanalysis.academic.scoreanalysiskinds.MelodicAnalysisNoteKinds;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.scene.Parent;
import javafx.scene.control.*;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The program's windows, started as TonalAnalysisGUIApplication starts them. */
class WindowsTest {
    private Stage stage;

    @BeforeEach
    void start() throws Exception {
        stage = FxTest.call(() -> {
            Stage s = new Stage();
            new Screens(s).start();
            return s;
        });
    }

    @AfterEach
    void closeAll() throws Exception {
        FxTest.run(() -> new ArrayList<>(javafx.stage.Window.getWindows()).forEach(javafx.stage.Window::hide));
    }

    /**
     * `lookupAll(".button")` finds nodes by style class, in scene order, and casts each of them to
     * Button; it runs inside `FxTest.call`.
     */
    private List<String> buttons() {
        return stage.getScene().getRoot().lookupAll(".button").stream().map(b -> ((Button) b).getText()).collect(Collectors.toList());
    }

    /**
     * Fires every button with the given text; if no button matches, nothing happens.
     */
    private void press(String button) throws Exception {
        FxTest.run(() -> stage.getScene().getRoot().lookupAll(".button").stream()
                .filter(b -> ((Button) b).getText().equals(button)).forEach(b -> ((Button) b).fire()));
    }

    private MenuItem item(String menu, String item) {
        MenuBar bar = (MenuBar) stage.getScene().getRoot().lookup("#menuBar");
        // Compares with `item.equals(i.getText())`, so items with no text, such as separators, are
        // skipped without a NullPointerException; `get()` throws if the menu or item is missing.
        return bar.getMenus().stream().filter(m -> m.getText().equals(menu)).findFirst().get()
                .getItems().stream().filter(i -> item.equals(i.getText())).findFirst().get();
    }

    @Test
    void manualModeAndSwitchBack() throws Exception {
        // The seven mode buttons, in scene order.
        assertEquals(List.of("Manual", "Automatic", "Assisted", "Train", "Manual with harmonies",
                "Automatic with harmonies", "Assisted with harmonies"), FxTest.call(this::buttons));
        // Manual mode replaces the selection screen on the same stage.
        press("Manual");
        FxTest.run(() -> {
            assertTrue(stage.isShowing());
            assertEquals("Melodic analysis - Manual mode", stage.getTitle());
            Parent root = stage.getScene().getRoot();
            assertEquals(List.of("File", "Edit", "Melodic analysis", "Help"), ((MenuBar) root.lookup("#menuBar"))
                    .getMenus().stream().map(Menu::getText).collect(Collectors.toList()));
            assertEquals("Preferences", item("Edit", "Preferences").getText());
            assertNotNull(root.lookup("#toolBar"));
            assertNotNull(root.lookup("#tvChords"));
            // The first child of the status bar VBox is the legend, which has one Label for each
            // classifiable note kind.
            HBox legend = (HBox) ((VBox) root.lookup("#statusBarHelp")).getChildren().get(0);
            assertEquals(MelodicAnalysisNoteKinds.valuesClassifiable().size(), legend.getChildren().size());
            assertEquals("Harmonic(h)", ((Label) legend.getChildren().get(0)).getText());
            // Switch mode brings back the selection screen with all seven buttons.
            item("File", "Switch mode").fire();
            assertEquals("Melodic analysis mode selection", stage.getTitle());
            assertEquals(7, buttons().size());
        });
    }

    @Test
    void aboutShowsTheBuildTime() throws Exception {
        press("Manual");
        // Uses `runLater` because the About dialog blocks the action that opens it.
        Platform.runLater(() -> item("Help", "About").fire());
        Stage about = FxTest.poll(() -> javafx.stage.Window.getWindows().stream()
                .filter(w -> w instanceof Stage && w != stage && w.isShowing()).map(w -> (Stage) w).findFirst().orElse(null));
        // The expected title uses the class file's modification time, formatted to the minute.
        File classFile = new File(ManualAnalysisView.class.getResource("ManualAnalysisView.class").toURI());
        String built = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(classFile.lastModified());
        FxTest.run(() -> {
            assertEquals("About...Melodic analysis " + built, about.getTitle());
            ((Button) ((DialogPane) about.getScene().getRoot()).lookupButton(ButtonType.OK)).fire();
        });
        // Polls until the About window hides; returning null keeps the polling going.
        assertTrue(FxTest.poll(() -> about.isShowing() ? null : true));
    }

    @Test
    void preferencesAreShownAfterARestart() throws Exception {
        // The old values of both keys are saved first, so the `finally` block can restore them or
        // remove keys that were absent before.
        Preferences node = Preferences.userNodeForPackage(AppPreferences.class);
        String[] keys = {"trainingsetsupervised", "trainingsetunsupervised"};
        String[] old = {node.get(keys[0], null), node.get(keys[1], null)};
        try {
            // `instance` is cleared before writing, before the dialog reads, and again at the end,
            // so no step reuses an AppPreferences object left over from an earlier step or test.
            AppPreferences.instance = null;
            AppPreferences.getInstance().setTrainingSetSupervised("/tagged");
            AppPreferences.getInstance().setTrainingSetUnsupervised("/untagged");
            AppPreferences.instance = null;
            FxTest.run(() -> {
                PreferencesDialog dialog = new PreferencesDialog(new Window(stage));
                assertEquals("/tagged", dialog.tfSupervised.getText());
                assertEquals("/untagged", dialog.tfUnsupervised.getText());
            });
        } finally {
            for (int i = 0; i < 2; i++) {
                if (old[i] == null) {
                    node.remove(keys[i]);
                } else {
                    node.put(keys[i], old[i]);
                }
            }
            AppPreferences.instance = null;
        }
    }

    @Test
    void trainIsDisabledUntilAFolderIsChosen() throws Exception {
        press("Train");
        FxTest.run(() -> {
            // The first window other than the mode stage is taken as the Train window, and it must
            // be owned by the mode stage.
            Stage train = (Stage) javafx.stage.Window.getWindows().stream().filter(w -> w != stage).findFirst().get();
            assertTrue(train.isShowing());
            assertEquals(stage, train.getOwner());
            assertEquals("Choose a folder", ((Hyperlink) train.getScene().lookup("#trainingFolderName")).getText());
            // No folder has been chosen yet, so the link shows its prompt and Train is disabled.
            assertTrue(train.getScene().lookup("#btnTrain").isDisabled());
        });
    }

    @Test
    void undoRedoAndTheUnsavedMark() throws Exception {
        // Uses plain model objects and detached menu items, so the test needs no stage.
        DocumentView<String> document = new DocumentView<>("a.xml");
        DocumentManager<String> documents = new DocumentManager<>();
        MenuItem undo = new MenuItem();
        MenuItem redo = new MenuItem();
        UndoRedoMenusBehaviourAdder.addUndoRedoBehaviour(documents, undo, redo);
        documents.selectDocument(document);
        CommandManager commands = document.getCommandManager();
        // The same Runnable serves as both the undo and the redo action, so running either one
        // calls `record(null, null)` on this manager while it is running.
        Runnable songChanged = () -> commands.record(null, null);
        // the song reports a change again while it is undone or redone: not a new change
        commands.record(songChanged, songChanged);
        assertEquals("a.xml *", document.titleWithSavingMarkProperty().get());
        assertFalse(undo.isDisable());
        assertTrue(redo.isDisable());
        document.resetNeedsSave();
        assertEquals("a.xml", document.titleWithSavingMarkProperty().get());
        // Undoing after a save marks the title as unsaved again. With only one command, Undo is
        // then disabled and Redo enabled.
        commands.undo();
        assertEquals("a.xml *", document.titleWithSavingMarkProperty().get());
        assertTrue(undo.isDisable());
        assertFalse(redo.isDisable());
        // A second undo has nothing left to undo and throws.
        assertThrows(GUIException.class, commands::undo);
        commands.redo();
        assertFalse(undo.isDisable());
        assertTrue(redo.isDisable());
        // With no document selected, Undo is disabled.
        documents.unselectDocument();
        assertTrue(undo.isDisable());
    }
}
