// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.notation.gui;

import es.ua.dlsi.im2.javafx.*;
import es.ua.dlsi.im2.javafx.dialogs.ShowError;
import es.ua.dlsi.im2.model.score.*;
import es.ua.dlsi.im2.notation.Staff;

import javax.sound.midi.*;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;

/**
 * Shows a document's score, records its changes for undo, zooms and plays it.
 */
public class ScoreViewController<D extends NotationScoreDocument> implements IViewController {
    private final IViewController controller;
    private final DocumentView<D> documentView;
    private final ScoreView scoreView;
    private final InteractionManager interactionManager = new InteractionManager();
    private boolean redrawPending;
    private final Button play = new Button("Play"), stop = new Button("Stop");
    private final HBox playingButtons = new HBox(5, play, stop);
    private Sequencer sequencer;

    public ScoreViewController(IViewController controller, DocumentView<D> documentView, boolean debug) {
        this.controller = controller;
        this.documentView = documentView;
        ScoreSong song = documentView.getDocument().getScore();
        scoreView = new ScoreView(song, interactionManager);
        song.addListener((undo, redo) -> {
            documentView.getCommandManager().record(undo, redo);
            if (!redrawPending) {
                redrawPending = true;
                Platform.runLater(() -> {
                    redrawPending = false;
                    scoreView.draw();
                });
            }
        });
        // Opening the sequencer may block.
        play.setOnAction(e -> new Thread(this::play).start());
        stop.setOnAction(e -> {
            if (sequencer != null) {
                sequencer.stop();
            }
        });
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

    public HBox getPlayingButtons() {
        return playingButtons;
    }

    private void play() {
        try {
            Sequence sequence = new Sequence(Sequence.PPQ, ScoreSong.RESOLUTION);
            Track track = sequence.createTrack();
            for (Staff staff : scoreView.getScoreSong().getStaves()) {
                for (ScoreDurationalSymbol s : staff.getSymbols()) {
                    if (s instanceof ScoreNote) {
                        int key = ((ScoreNote) s).getPitch().getPitch().getMidiPitch();
                        track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, key, 80), s.getTime()));
                        track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, key, 0), s.getEndTime()));
                    }
                }
            }
            if (sequencer == null) {
                sequencer = MidiSystem.getSequencer();
                sequencer.open();
            }
            sequencer.setSequence(sequence);
            sequencer.setTickPosition(0);
            sequencer.start();
        } catch (Exception ex) {
            Platform.runLater(() -> ShowError.show(this, "Cannot play the score", ex));
        }
    }

    public void zoomIn() throws NotationGUIException {
        scoreView.zoom *= 1.25;
        scoreView.draw();
    }

    public void zoomOut() throws NotationGUIException {
        scoreView.zoom /= 1.25;
        scoreView.draw();
    }

    @Override
    public Window getContainedInWindow() {
        return controller.getContainedInWindow();
    }
}
