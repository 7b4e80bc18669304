// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.javafx;

import javafx.application.Platform;
import javafx.stage.Stage;

public abstract class ScreenManager {
    private final Stage stage;

    public ScreenManager(String title, Stage stage) {
        this.stage = stage;
    }

    public abstract Window loadFirstWindow(Stage primaryStage);

    /** The program ends through doExit or when the user closes its window, not when it hides. */
    public void start() {
        Platform.setImplicitExit(false);
        stage.setOnCloseRequest(e -> doExit());
        loadFirstWindow(stage).show();
    }

    public static void doExit() {
        Platform.exit();
        System.exit(0);
    }
}
