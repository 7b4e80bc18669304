/*
 * Runs a trained machine learning model over the open score and paints its per-note melodic
 * analyses. Construction finds a model file, either the first .mdl file in the working directory
 * or one the user picks, and loads it into analyzer; without a loadable model the application
 * exits. The Run analysis button sends the shown song through analyzer on a background task.
 * paintAnalysis then copies the note decorations into the MELODIC layer on the JavaFX thread.
 * Subclasses override noteDecorationsToMelodicAnalysis and reuse analyzer.
 */
package es.ua.dlsi.im2.im2tonalanalysisfx;

import es.ua.dlsi.im2.javafx.OpenSaveFileDialog;
import es.ua.dlsi.im2.javafx.Window;
import es.ua.dlsi.im2.javafx.dialogs.ShowError;
import es.ua.dlsi.im2.model.IM2Exception;
import es.ua.dlsi.im2.model.IProgressObserver;
import es.ua.dlsi.im2.model.score.modern.ModernSong;
import es.ua.dlsi.im2.mvp.javafx20.dialogs.BackgroundTask;
import es.ua.dlsi.im2.mvp.javafx20.dialogs.ProgressDialog;
import es.ua.dlsi.im2.notation.gui.ScoreViewController;
import es.ua.dlsi.im2.tonalanalysis.NoteMelodicAnalysisDecoration;
import es.ua.dlsi.im2.tonalanalysis.TonalAnalysisException;
import es.ua.dlsi.im2.tonalanalysis.academic.MelodicAnalysisException;
import es.ua.dlsi.im2.tonalanalysis.academic.MelodicAnalyzer;
import es.ua.dlsi.im2.tonalanalysis.academic.MelodicAnalyzerMachineLearning;
import es.ua.dlsi.im2.tonalanalysis.academic.MelodicAnalyzerWeka;
import es.ua.dlsi.im2.tonalanalysis.academic.scoreanalysiskinds.ScoreAnalysisKindsFactory;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Orientation;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Separator;

/**
 * Automatic melodic analysis view
 */
public class AutomaticAnalysisView extends TonalAnalysisMainController {
    /**
     * Set only by loadModel after a model loads; subclasses call it to reanalyse.
     */
    protected MelodicAnalyzer analyzer;
    private File mdlFile;
    /**
     * Created once and added to the toolbar at most once, so loading another model only changes
     * its text.
     */
    private final Label modelLabel = new Label();

    public AutomaticAnalysisView(Window w, Screens screens) {
        super(w, screens);
        locateTrainedMDL();
    }
    
    @Override
    protected void initMenuMelodicAnalysis() {
        toolBar.getItems().add(new Separator(Orientation.VERTICAL));
        Button btnRun = new Button("Run analysis");
        toolBar.getItems().add(btnRun);
        toolBar.getItems().add(new Separator(Orientation.VERTICAL));
        btnRun.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                // Analyses whichever song the score view shows at the moment of the click.
                doMelodicAnalysis((ModernSong) scoreViewController.getScoreView().getScoreSong());
            }
        });
    }
    
    protected void doMelodicAnalysis(final ModernSong song) {
        // analyzer.melodicAnalysis runs off the JavaFX thread and reports through the progress
        // observer, so the window stays responsive.
        BackgroundTask task = new BackgroundTask("Doing melodic analysis") {
            @Override
            public void run(IProgressObserver po) throws IM2Exception {
            try {
                po.logText("Running ...");
                analyzer.melodicAnalysis(song, po);
                // Painting touches the scene graph, so it is posted back to the JavaFX thread
                // instead of being run on the background thread.
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        paintAnalysis();
                    }
                });
            } catch (MelodicAnalysisException ex) {
                Logger.getLogger(AutomaticAnalysisView.class.getName()).log(Level.SEVERE, null, ex);
                // Wrapped because run declares only IM2Exception.
                throw new IM2Exception(ex);
            }
            }
        };
        ProgressDialog dlg = new ProgressDialog("Melodic analyzer", "Analyzing ...", false, task);
        dlg.showModalAndRunBackgroundTask(this);
    }

    @Override
    protected void initMenu() {
        // With no document tab selected, Close, Save and Save As are all disabled; the two save
        // items follow the disabled state of Close rather than the selection directly.
        menuClose.disableProperty().bind(tabPaneDocuments.getSelectionModel().selectedItemProperty().isNull());
        menuSave.disableProperty().bind(menuClose.disableProperty());
        menuSaveAs.disableProperty().bind(menuClose.disableProperty());
    }

    /**
     * Errors from copying decorations are logged and shown, never passed to the caller, so it can
     * run from runLater and from event handlers.
     */
    protected void paintAnalysis() {
        try {
            noteDecorationsToMelodicAnalysis();
        } catch (Exception ex) {
            Logger.getLogger(AutomaticAnalysisView.class.getName()).log(Level.SEVERE, null, ex);
            ShowError.show(this,"Cannot repaint the score after the analysis", ex);
        }
    }

    protected void noteDecorationsToMelodicAnalysis() throws MelodicAnalysisException {
        MelodicAnalyzer.copyMelodicAnalysesDecorationToAnalyses((ModernSong) scoreViewController.getScoreView().getScoreSong(), NoteMelodicAnalysisDecoration.class, ScoreAnalysisKindsFactory.MELODIC, true, false);
    }

    @Override
    protected void registerHandlers(ScoreViewController scoreView) {
        super.registerHandlers(scoreView);
    }

    private void locateTrainedMDL() {
        File folder=new File(".");
        // Takes the first match in listFiles order, which is unspecified, so with several .mdl
        // files in the folder there is no telling which one is used.
        for (File f:folder.listFiles()) {
            if (f.getName().endsWith(".mdl")) {
                mdlFile = f;
                break;
            }
        }
        if (mdlFile == null){
            OpenSaveFileDialog dlg = new OpenSaveFileDialog();
            mdlFile = dlg.openFile("Select the trained model file", "Model files","mdl");
            if (mdlFile==null) {
                ShowError.show(this,"Cannot continue without a model file");
                // Nothing later in the constructor works without a model, so cancelling the dialog
                // ends the application.
                Screens.doExit();
            }
        }
        loadModel();
    }

    @Override
    protected void doLoadModel() {
        OpenSaveFileDialog dlg = new OpenSaveFileDialog();
        File file = dlg.openFile("Open model file", "Model files","mdl");
        // A cancelled dialog keeps the current file and model.
        if (file!=null) {
            mdlFile=file;
            loadModel();
        }
    }

    private void loadModel() {
        MelodicAnalyzerWeka.debug = false;
        try {
            // The factory result is cast to MelodicAnalyzerWeka, so it must be that subclass to
            // load the file.
            MelodicAnalyzerMachineLearning mml = MelodicAnalyzerGUIFactory.createClassifier();
            ((MelodicAnalyzerWeka) mml).loadInstances(mdlFile);
            // Assigned only after loadInstances succeeds.
            analyzer = mml;
        } catch (TonalAnalysisException ex) {
            Logger.getLogger(AutomaticAnalysisView.class.getName()).log(Level.SEVERE, null, ex);
            ShowError.show(this, "Cannot load the trained model", ex);
            // A model that cannot be loaded ends the application, whether it came from startup or
            // from doLoadModel.
            Screens.doExit();
        }
        // Shows the file name only, not its path, in one label that a new model updates.
        modelLabel.setText("Trained model: "+mdlFile.getName());
        if (!toolBar.getItems().contains(modelLabel)) {
            toolBar.getItems().add(modelLabel);
        }
    }
}
