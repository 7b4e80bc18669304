// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.javafx;

import javafx.beans.property.*;

public class DocumentView<D> {
    private final D document;
    private final BooleanProperty needsSaving = new SimpleBooleanProperty();
    private final StringProperty titleWithSavingMark = new SimpleStringProperty();
    private final CommandManager commandManager = new CommandManager(() -> needsSaving.set(true));

    public DocumentView(D document) {
        this.document = document;
        needsSaving.addListener(o -> retitle());
        retitle();
    }

    private void retitle() {
        titleWithSavingMark.set(document + (needsSaving.get() ? " *" : ""));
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
        retitle();
    }

    public StringProperty titleWithSavingMarkProperty() {
        return titleWithSavingMark;
    }
}
