// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.javafx;

import javafx.beans.property.*;

public class DocumentManager<D> {
    final ObjectProperty<DocumentView<D>> selectedDocument = new SimpleObjectProperty<>();

    public DocumentView<D> getSelectedDocument() {
        return selectedDocument.get();
    }

    public void selectDocument(DocumentView<D> documentView) {
        selectedDocument.set(documentView);
    }

    public void unselectDocument() {
        selectedDocument.set(null);
    }

    public CommandManager getActiveCommandManager() {
        return getSelectedDocument().getCommandManager();
    }
}
