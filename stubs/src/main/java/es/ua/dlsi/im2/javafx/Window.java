// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.javafx;

import javafx.scene.*;
import javafx.stage.Stage;

public class Window {
    private final Stage stage;

    public Window(Stage stage) {
        this.stage = stage;
    }

    public Window(Window owner) {
        this(new Stage());
        stage.initOwner(owner.getStage());
    }

    public Stage getStage() {
        return stage;
    }

    public void setRoot(Parent root) {
        if (stage.getScene() == null) {
            stage.setScene(new Scene(root));
        } else {
            stage.getScene().setRoot(root);
        }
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
