// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.javafx.dialogs;

import es.ua.dlsi.im2.javafx.Window;

/**
 * A modal dialog loaded from an FXML file beside the concrete class, with this object as its
 * controller, and a Close button.
 */
public class FXMLDialog {
    public FXMLDialog(Window owner, String title, String fxmlFileName) {
        // TODO
    }

    public void show() {
        // TODO
    }
}
