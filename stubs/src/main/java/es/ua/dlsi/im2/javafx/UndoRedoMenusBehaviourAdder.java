// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.javafx;

import javafx.scene.control.MenuItem;

public class UndoRedoMenusBehaviourAdder {
    /** Enables each item only while the selected document has something to undo or redo. */
    public static void addUndoRedoBehaviour(DocumentManager<?> documentManager, MenuItem menuUndo, MenuItem menuRedo) {
        // TODO
    }
}
