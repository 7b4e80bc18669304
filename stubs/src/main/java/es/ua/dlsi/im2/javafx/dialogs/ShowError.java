// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.javafx.dialogs;

import es.ua.dlsi.im2.javafx.IViewController;

import javafx.scene.control.Alert;

public class ShowError {
    public static void show(IViewController owner, String message) {
        show(owner, message, null);
    }

    public static void show(IViewController owner, String message, Throwable throwable) {
        CustomDialog.alert(Alert.AlertType.ERROR, owner, "Error", throwable == null ? message : message + "\n" + throwable.getMessage());
    }
}
