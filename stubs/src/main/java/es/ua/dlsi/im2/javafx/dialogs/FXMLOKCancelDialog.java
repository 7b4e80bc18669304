// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.javafx.dialogs;

import es.ua.dlsi.im2.javafx.Window;

import javafx.scene.control.ButtonType;

public class FXMLOKCancelDialog {
    private final CustomDialog dialog;

    public FXMLOKCancelDialog(Window owner, String title, String fxmlFileName) {
        dialog = new CustomDialog(owner, title, ButtonType.OK, ButtonType.CANCEL);
        dialog.load(this, fxmlFileName);
    }

    public boolean show() {
        return dialog.dialog.showAndWait().orElse(null) == ButtonType.OK;
    }
}
