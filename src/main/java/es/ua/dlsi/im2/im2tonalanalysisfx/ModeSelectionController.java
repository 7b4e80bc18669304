/*
 * Controller for the mode selection screen, loaded from ModeSelection.fxml. Each mode button
 * handler passes its ApplicationMode to the shared Screens object, which opens the matching
 * screen. The train button instead opens a separate window, created from this one, that holds a
 * TrainController.
 */
package es.ua.dlsi.im2.im2tonalanalysisfx;

import es.ua.dlsi.im2.javafx.FXMLViewController;
import es.ua.dlsi.im2.javafx.Window;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;

public class ModeSelectionController extends FXMLViewController {

    Screens screens;

    public ModeSelectionController(Window w, Screens screens) {
        super(w,  "ModeSelection.fxml");
        this.screens = screens;
    }
    private void doInit(ApplicationMode applicationMode) {
        screens.open(applicationMode);
    }

    @FXML
    private void handleManual(ActionEvent event) {
        doInit(ApplicationMode.modeManual);
    }
    @FXML
    private void handleAutomatic(ActionEvent event) {
        doInit(ApplicationMode.modeAutomatic);
    }
    @FXML
    private void handleTrain(ActionEvent event) {
        // The new window is built from this controller's window and shown only after
        // TrainController has filled it.
        Window w = new Window(this.getContainedInWindow());
        new TrainController(w);
        w.show();
    }
    @FXML
    private void handleAssisted(ActionEvent event) {
        doInit(ApplicationMode.modeAssisted);
    }

    @FXML
    private void handleManualWithHarmoies(ActionEvent event) {
        doInit(ApplicationMode.modeManualWithHarmonies);
    }
    @FXML
    private void handleAutomaticWithHarmoies(ActionEvent event) {
        doInit(ApplicationMode.modeAutomaticWithHarmonies);
    }
    @FXML
    private void handleAssistedWithHarmoies(ActionEvent event) {
        doInit(ApplicationMode.modeAssitedWithHarmonies);
    }
}
