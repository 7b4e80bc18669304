// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.javafx.dialogs;

import es.ua.dlsi.im2.javafx.IViewController;

import javafx.scene.control.Alert;

public class ShowConfirmation {
    public static boolean show(IViewController owner, String message) {
        return CustomDialog.alert(Alert.AlertType.CONFIRMATION, owner, "Confirmation", message);
    }
}
