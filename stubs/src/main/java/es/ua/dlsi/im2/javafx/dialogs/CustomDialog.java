// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.javafx.dialogs;

import es.ua.dlsi.im2.javafx.Window;

import javafx.scene.Node;

/**
 * A modal dialog that shows a node and a Close button.
 */
public class CustomDialog {
    public CustomDialog(Window owner, String title, Node content) {
        // TODO
    }

    public void show() {
        // TODO
    }
}
