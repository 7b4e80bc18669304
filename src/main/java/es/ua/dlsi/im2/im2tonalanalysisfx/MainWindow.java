/*
 * Window that maximizes its stage and titles it for tonal analysis.
 */
package es.ua.dlsi.im2.im2tonalanalysisfx;

import es.ua.dlsi.im2.javafx.Window;

import javafx.stage.Stage;

public class MainWindow extends Window {
    public MainWindow(Stage stage) {
        super(stage);
        stage.setMaximized(true);
        stage.setTitle("Tonal analysis");
    }
}
