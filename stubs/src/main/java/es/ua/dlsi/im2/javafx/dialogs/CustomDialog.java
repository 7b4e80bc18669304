// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.javafx.dialogs;

import es.ua.dlsi.im2.javafx.IViewController;
import es.ua.dlsi.im2.javafx.Window;

import java.io.*;

import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.control.*;

public class CustomDialog {
    final Dialog<ButtonType> dialog = new Dialog<>();

    public CustomDialog(Window owner, String title, Node content) {
        this(owner, title, ButtonType.CLOSE);
        dialog.getDialogPane().setContent(content);
    }

    CustomDialog(Window owner, String title, ButtonType... buttons) {
        dialog.initOwner(owner.getStage());
        dialog.setTitle(title);
        dialog.getDialogPane().getButtonTypes().addAll(buttons);
    }

    void load(Object controller, String fxmlFileName) {
        FXMLLoader loader = new FXMLLoader(controller.getClass().getResource(fxmlFileName));
        loader.setController(controller);
        try {
            dialog.getDialogPane().setContent(loader.load());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void show() {
        dialog.showAndWait();
    }

    static boolean alert(Alert.AlertType type, IViewController owner, String title, String message) {
        Alert alert = new Alert(type, message);
        alert.initOwner(owner == null ? null : owner.getContainedInWindow().getStage());
        alert.setTitle(title);
        return alert.showAndWait().orElse(null) == ButtonType.OK;
    }
}
