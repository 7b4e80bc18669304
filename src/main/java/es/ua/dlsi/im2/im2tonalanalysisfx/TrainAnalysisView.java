package es.ua.dlsi.im2.im2tonalanalysisfx;

import es.ua.dlsi.im2.javafx.Window;
import es.ua.dlsi.im2.javafx.dialogs.ShowError;
import es.ua.dlsi.im2.model.IM2Exception;
import es.ua.dlsi.im2.model.IProgressObserver;
import es.ua.dlsi.im2.model.score.modern.ModernSong;
import es.ua.dlsi.im2.mvp.javafx20.dialogs.BackgroundTask;
import es.ua.dlsi.im2.mvp.javafx20.dialogs.ProgressDialog;
import es.ua.dlsi.im2.notation.gui.ScoreViewController;
import es.ua.dlsi.im2.tonalanalysis.NoteMelodicAnalysisDecoration;
import es.ua.dlsi.im2.tonalanalysis.academic.MelodicAnalysisException;
import es.ua.dlsi.im2.tonalanalysis.academic.MelodicAnalyzer;
import es.ua.dlsi.im2.tonalanalysis.academic.scoreanalysiskinds.ScoreAnalysisKindsFactory;

import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Orientation;
import javafx.scene.control.Button;
import javafx.scene.control.Separator;

/**
 * Analysis view that adds a Train button to the toolbar. The button runs the given MelodicAnalyzer
 * over the song shown in the score view. The analysis runs as a background task inside a modal
 * progress dialog. On success the notes' melodic decorations are copied back into the song's
 * melodic analysis, on the JavaFX thread. The analyzer is the one passed in by the caller.
 */
public class TrainAnalysisView extends TonalAnalysisMainController {
    protected MelodicAnalyzer analyzer;

    public TrainAnalysisView(Window w, Screens s, MelodicAnalyzer analyzer) {
        super(w, s);
        this.analyzer = analyzer;
    }

    @Override
    protected void initMenuMelodicAnalysis() {
        // The button sits between two vertical separators, apart from the toolbar items added
        // before it.
        toolBar.getItems().add(new Separator(Orientation.VERTICAL));

        Button btnTrain = new Button("Train");
        toolBar.getItems().add(btnTrain);
        toolBar.getItems().add(new Separator(Orientation.VERTICAL));

        btnTrain.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                // The song is read when the button is pressed, so the score shown at that moment
                // is the one analysed.
                doMelodicAnalysis((ModernSong) scoreViewController.getScoreView().getScoreSong());
            }
        });
    }


    protected void doMelodicAnalysis(ModernSong song) {

        BackgroundTask task = new BackgroundTask("Doing melodic analysis") {
            @Override
            public void run(IProgressObserver progressObserver) throws IM2Exception {
                progressObserver.logText("Running ...");
                try {
                    // Runs on the background task, not on the JavaFX thread. A
                    // MelodicAnalysisException is logged and rethrown as IM2Exception, so the task
                    // reports the failure. The repaint below is then skipped.
                    analyzer.melodicAnalysis(song, progressObserver);
                } catch (MelodicAnalysisException ex) {
                    Logger.getLogger(TrainAnalysisView.class.getName()).log(Level.SEVERE, null, ex);
                    throw new IM2Exception(ex);
                }

                // Score changes must be made on the JavaFX thread, so the repaint is queued there.
                // It is only queued after the analysis returns normally.
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        paintAnalysis();
                    }
                });
            }
        };

        ProgressDialog dlg = new ProgressDialog("Melodic analyzer", "Analyzing ...", false, task);
        dlg.showModalAndRunBackgroundTask(this);
    }


    @Override
    protected void initMenu() {
        // Close is disabled while no document tab is selected. Save and Save As are bound to
        // Close's disabled state, so all three switch together.
        menuClose.disableProperty().bind(tabPaneDocuments.getSelectionModel().selectedItemProperty().isNull());

        menuSave.disableProperty().bind(menuClose.disableProperty());
        menuSaveAs.disableProperty().bind(menuClose.disableProperty());
    }

    protected void paintAnalysis() {
        // Any exception from the copy is caught here, logged and shown in an error dialog, so it
        // never reaches the caller.
        try {
            noteDecorationsToMelodicAnalysis();
        } catch (Exception ex) {
            Logger.getLogger(TrainAnalysisView.class.getName()).log(Level.SEVERE, null, ex);
            ShowError.show(this, "Cannot repaint the score after the analysis", ex);
        }
    }


    protected void noteDecorationsToMelodicAnalysis() throws MelodicAnalysisException {
        // Copies each note's NoteMelodicAnalysisDecoration into the song's MELODIC analysis.
        MelodicAnalyzer.copyMelodicAnalysesDecorationToAnalyses((ModernSong) scoreViewController.getScoreView().getScoreSong(), NoteMelodicAnalysisDecoration.class, ScoreAnalysisKindsFactory.MELODIC, true, false);
    }

    @Override
    protected void registerHandlers(ScoreViewController scoreView) {
        // Adds no handlers of its own, and keeps the parent's.
        super.registerHandlers(scoreView);
    }
}
