// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.javafx.dialogs;

import es.ua.dlsi.im2.javafx.Window;

import javafx.scene.control.ButtonType;

public class FXMLDialog extends CustomDialog {
    public FXMLDialog(Window owner, String title, String fxmlFileName) {
        super(owner, title, ButtonType.CLOSE);
        load(this, fxmlFileName);
    }
}
