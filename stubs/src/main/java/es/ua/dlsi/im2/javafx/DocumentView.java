// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.javafx;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * An open document: its undo history, whether it has unsaved changes, and its title with a mark
 * while it has. The title is the document's toString().
 */
public class DocumentView<D> {
    private final D document;
    private final CommandManager commandManager = new CommandManager();
    private final BooleanProperty needsSaving = new SimpleBooleanProperty(false);
    private final StringProperty titleWithSavingMark = new SimpleStringProperty();

    public DocumentView(D document) {
        this.document = document;
        // TODO
    }

    public D getDocument() {
        return document;
    }

    public CommandManager getCommandManager() {
        return commandManager;
    }

    public BooleanProperty needsSavingProperty() {
        return needsSaving;
    }

    public void resetNeedsSave() {
        needsSaving.set(false);
    }

    public StringProperty titleWithSavingMarkProperty() {
        return titleWithSavingMark;
    }
}
