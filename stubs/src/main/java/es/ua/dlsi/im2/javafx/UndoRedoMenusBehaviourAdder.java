// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.javafx;

import javafx.beans.binding.Bindings;
import javafx.scene.control.MenuItem;

public class UndoRedoMenusBehaviourAdder {
    public static void addUndoRedoBehaviour(DocumentManager<?> documents, MenuItem menuUndo, MenuItem menuRedo) {
        menuUndo.disableProperty().bind(Bindings.selectBoolean(documents.selectedDocument, "commandManager", "canUndo").not());
        menuRedo.disableProperty().bind(Bindings.selectBoolean(documents.selectedDocument, "commandManager", "canRedo").not());
    }
}
