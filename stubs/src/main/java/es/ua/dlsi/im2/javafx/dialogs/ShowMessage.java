// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.javafx.dialogs;

import es.ua.dlsi.im2.javafx.IViewController;

import javafx.scene.control.Alert;

public class ShowMessage {
    public static void show(IViewController owner, String message) {
        show(owner, "Message", message);
    }

    public static void show(IViewController owner, String title, String message) {
        CustomDialog.alert(Alert.AlertType.INFORMATION, owner, title, message);
    }
}
