// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.javafx;

import es.ua.dlsi.im2.mvp.GUIException;

import java.util.*;

import javafx.beans.property.*;

public class CommandManager {
    private final BooleanProperty canUndo = new SimpleBooleanProperty();
    private final BooleanProperty canRedo = new SimpleBooleanProperty();
    private final Deque<Runnable[]> undos = new ArrayDeque<>(), redos = new ArrayDeque<>();
    private final Runnable onChange;
    private boolean running;

    public CommandManager(Runnable onChange) {
        this.onChange = onChange;
    }

    /** Records a change just made; ignored while an undo or redo runs. */
    public void record(Runnable undo, Runnable redo) {
        if (!running) {
            redos.clear();
            push(new Runnable[] {undo, redo}, undos);
        }
    }

    public void undo() throws GUIException {
        run(undos, 0, redos);
    }

    public void redo() throws GUIException {
        run(redos, 1, undos);
    }

    private void run(Deque<Runnable[]> from, int which, Deque<Runnable[]> to) throws GUIException {
        if (from.isEmpty()) {
            throw new GUIException("Nothing to do");
        }
        running = true;
        from.peek()[which].run();
        running = false;
        push(from.pop(), to);
    }

    private void push(Runnable[] command, Deque<Runnable[]> to) {
        to.push(command);
        canUndo.set(!undos.isEmpty());
        canRedo.set(!redos.isEmpty());
        onChange.run();
    }

    public BooleanProperty canUndoProperty() {
        return canUndo;
    }

    public BooleanProperty canRedoProperty() {
        return canRedo;
    }
}
