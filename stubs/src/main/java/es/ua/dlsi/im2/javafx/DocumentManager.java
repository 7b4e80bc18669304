// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.javafx;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

/**
 * The open documents' selection: the selected one is the one that Undo and Redo work on.
 */
public class DocumentManager<D> {
    private final ObjectProperty<DocumentView<D>> selectedDocument = new SimpleObjectProperty<>();

    public DocumentView<D> getSelectedDocument() {
        return selectedDocument.get();
    }

    public ObjectProperty<DocumentView<D>> selectedDocumentProperty() {
        return selectedDocument;
    }

    public void selectDocument(DocumentView<D> documentView) {
        selectedDocument.set(documentView);
    }

    public void unselectDocument() {
        selectedDocument.set(null);
    }

    public CommandManager getActiveCommandManager() {
        return getSelectedDocument() == null ? null : getSelectedDocument().getCommandManager();
    }
}
