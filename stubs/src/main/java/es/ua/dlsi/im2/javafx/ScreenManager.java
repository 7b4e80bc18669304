// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.javafx;

import javafx.stage.Stage;

/**
 * Opens the program's first window and ends the program.
 */
public abstract class ScreenManager {
    private final String title;
    private final Stage stage;

    public ScreenManager(String title, Stage stage) {
        this.title = title;
        this.stage = stage;
    }

    public abstract Window loadFirstWindow(Stage primaryStage);

    public void start() {
        // TODO
    }

    /** Ends the program; no code after it runs. */
    public static void doExit() {
        // TODO
    }
}
