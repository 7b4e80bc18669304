// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.javafx;

import javafx.scene.Parent;
import javafx.stage.Stage;

/**
 * A stage and the scene that shows a view's root.
 */
public class Window {
    private final Stage stage;

    public Window(Stage stage) {
        this.stage = stage;
    }

    /** A new stage owned by the owner's stage. */
    public Window(Window owner) {
        this(new Stage());
        // TODO
    }

    public Stage getStage() {
        return stage;
    }

    /** Shows the root in the stage's scene. */
    public void setRoot(Parent root) {
        // TODO
    }

    public void show() {
        stage.show();
    }

    public void setTitle(String title) {
        stage.setTitle(title);
    }

    public void setMaximized() {
        stage.setMaximized(true);
    }

    public void setNotMaximized() {
        stage.setMaximized(false);
    }
}
