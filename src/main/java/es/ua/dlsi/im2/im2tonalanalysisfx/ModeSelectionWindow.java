/*
 * Maximized, titled stage that hosts the mode selection controller, handing it the Screens object
 * used to open the chosen mode.
 */
package es.ua.dlsi.im2.im2tonalanalysisfx;

import es.ua.dlsi.im2.javafx.Window;

import javafx.stage.Stage;

public class ModeSelectionWindow extends Window {
    private final ModeSelectionController view;

    public ModeSelectionWindow(Stage stage,  Screens screens) {
        super(stage);
        stage.setMaximized(true);
        stage.setTitle("Melodic analysis mode selection");
        view = new ModeSelectionController(this, screens);
    }
}
