/*
 * Screen manager that starts with a mode-selection window. open then swaps it for a maximized main
 * window built for the chosen mode. showModeSelectionWindow must run before open, because open
 * hides the window it creates. The stage field is handed to both windows.
 */
package es.ua.dlsi.im2.im2tonalanalysisfx;

import es.ua.dlsi.im2.javafx.ScreenManager;
import es.ua.dlsi.im2.javafx.Window;
import es.ua.dlsi.im2.javafx.dialogs.ShowMessage;

import javafx.stage.Stage;

public class Screens extends ScreenManager {
    MainWindow mainWindow;
    ModeSelectionWindow modeSelectionWindow;
    Stage stage;

    public Screens(Stage stage) {
        super("Melodic analysis", stage);
        this.stage = stage;
    }

    @Override
    public Window loadFirstWindow(Stage primaryStage) {
        // The stage given here replaces the one stored by the constructor. Both window kinds are
        // built on it from now on.
        stage = primaryStage;
        showModeSelectionWindow();

        return modeSelectionWindow;
    }

    public void showModeSelectionWindow() {
        // A new ModeSelectionWindow is built on every call, including each time switchMode runs.
        modeSelectionWindow = new ModeSelectionWindow(stage, this);
        modeSelectionWindow.setNotMaximized();
    }

    public void open(ApplicationMode applicationMode) {
        modeSelectionWindow.getStage().hide();
        // The view objects below are not kept. Each constructor gets the new main window and this
        // manager.
        mainWindow = new MainWindow(stage);
        if (applicationMode == ApplicationMode.modeAutomatic) {
            new AutomaticAnalysisView(mainWindow, this);
        } else if (applicationMode == ApplicationMode.modeAssisted) {
            new AssistedAnalysisView(mainWindow, this);
        } else if (applicationMode == ApplicationMode.modeManual) {
            new ManualAnalysisView(mainWindow, this);
        } else {
            // An unknown mode ends the application and returns before the main window is set up or
            // shown.
            ShowMessage.show(null, "Unknown mode");
            doExit();
            return;
        }
        mainWindow.setMaximized();
        mainWindow.setTitle("Melodic analysis - " + applicationMode.getTitle() + " mode");
        mainWindow.show();
    }

    void switchMode() {
        showModeSelectionWindow();
    }
}
