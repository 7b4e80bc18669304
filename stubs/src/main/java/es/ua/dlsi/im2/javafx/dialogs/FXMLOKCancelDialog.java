// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.javafx.dialogs;

import es.ua.dlsi.im2.javafx.Window;

/**
 * A modal dialog loaded from an FXML file beside the concrete class, with this object as its
 * controller, and OK and Cancel buttons.
 */
public class FXMLOKCancelDialog {
    public FXMLOKCancelDialog(Window owner, String title, String fxmlFileName) {
        // TODO
    }

    /** True when closed with OK. */
    public boolean show() {
        return false; // TODO
    }
}
