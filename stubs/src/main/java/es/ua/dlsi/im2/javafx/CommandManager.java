// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.javafx;

import es.ua.dlsi.im2.mvp.GUIException;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

/**
 * The undo history of a document: each change with what undoes and redoes it.
 */
public class CommandManager {
    private final BooleanProperty canUndo = new SimpleBooleanProperty(false);
    private final BooleanProperty canRedo = new SimpleBooleanProperty(false);

    /** Records a change just made; ignored while an undo or redo is running. */
    public void record(Runnable undo, Runnable redo) {
        // TODO
    }

    public void undo() throws GUIException {
        // TODO
    }

    public void redo() throws GUIException {
        // TODO
    }

    public BooleanProperty canUndoProperty() {
        return canUndo;
    }

    public BooleanProperty canRedoProperty() {
        return canRedo;
    }
}
