// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.notation.gui;

import es.ua.dlsi.im2.javafx.DocumentView;
import es.ua.dlsi.im2.javafx.IViewController;
import es.ua.dlsi.im2.javafx.Window;

import javafx.scene.Node;
import javafx.scene.layout.HBox;

/**
 * Shows a document's score, passes the user's interactions to the program, keeps the document's
 * undo history and save mark in step with the song's changes, zooms and plays the score.
 */
public class ScoreViewController<D extends NotationScoreDocument> implements IViewController {
    private final IViewController controller;
    private final DocumentView<D> documentView;
    private final ScoreView scoreView;
    private final InteractionManager interactionManager = new InteractionManager();

    public ScoreViewController(IViewController controller, DocumentView<D> documentView, boolean debug) {
        this.controller = controller;
        this.documentView = documentView;
        this.scoreView = new ScoreView(documentView.getDocument().getScore());
        // TODO
    }

    public ScoreView getScoreView() {
        return scoreView;
    }

    public DocumentView<D> getDocumentView() {
        return documentView;
    }

    public InteractionManager getInteractionManager() {
        return interactionManager;
    }

    /** Play and stop buttons for the score. */
    public Node getPlayingButtons() {
        return new HBox(); // TODO
    }

    public void zoomIn() throws NotationGUIException {
        // TODO
    }

    public void zoomOut() throws NotationGUIException {
        // TODO
    }

    @Override
    public Window getContainedInWindow() {
        return controller.getContainedInWindow();
    }
}
