/*
 * Controller for the training screen, loaded from train.fxml. Choosing a folder stores it in a
 * TrainModel and enables the Train button. Train asks for an output file with the mdl extension,
 * then runs TrainModel.train as a background task in a modal progress dialog. When training
 * finishes, a message is shown on the JavaFX thread.
 */
package es.ua.dlsi.im2.im2tonalanalysisfx;

import es.ua.dlsi.im2.javafx.FXMLViewController;
import es.ua.dlsi.im2.javafx.OpenFolderDialog;
import es.ua.dlsi.im2.javafx.OpenSaveFileDialog;
import es.ua.dlsi.im2.javafx.Window;
import es.ua.dlsi.im2.javafx.dialogs.ShowError;
import es.ua.dlsi.im2.javafx.dialogs.ShowMessage;
import es.ua.dlsi.im2.model.IM2Exception;
import es.ua.dlsi.im2.model.IProgressObserver;
import es.ua.dlsi.im2.mvp.javafx20.dialogs.BackgroundTask;
import es.ua.dlsi.im2.mvp.javafx20.dialogs.ProgressDialog;
import es.ua.dlsi.im2.tonalanalysis.TonalAnalysisException;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Hyperlink;

public class TrainController extends FXMLViewController {
    @FXML
    Hyperlink trainingFolderName;
    @FXML
    Button btnTrain;

    /**
     * Created in the constructor, and stays null if creating TrainModel throws.
     */
    TrainModel model;


    /**
     * The FXML fields are injected by the super constructor, so btnTrain can be used here. If the
     * model cannot be created, the error is logged and shown, and no folder can be chosen.
     */
    public TrainController(Window v) {
        super(v, "train.fxml");
        // Train stays disabled until a folder has been chosen, because training reads that folder
        // from the model.
        btnTrain.setDisable(true);
        try {
            model = new TrainModel();
        } catch (TonalAnalysisException ex) {
            trainingFolderName.setDisable(true);
            Logger.getLogger(TrainController.class.getName()).log(Level.SEVERE, null, ex);
            ShowError.show(this, "Cannot open the train model", ex);
        }
    }

    @FXML
    private void handleChangeTrainingFolderName(ActionEvent event) {
        OpenFolderDialog dlg = new OpenFolderDialog();
        File folder = dlg.openFolder("Choose a folder");
        if (folder != null) {
            model.setTrainingFolder(folder);
            // The link shows only the folder's last name, not its full path. Choosing again
            // replaces the stored folder.
            trainingFolderName.setText(folder.getName());
            btnTrain.setDisable(false);
        }
    }

    @FXML
    private void handleTrain(ActionEvent event) {
        OpenSaveFileDialog dlg = new OpenSaveFileDialog();
        // If the save dialog is cancelled it returns null, and no training starts.
        File f = dlg.saveFile("Choose a file to save the model", "Model files", "mdl");
        if (f != null) {
            BackgroundTask task = new BackgroundTask("Training...") {
                @Override
                public void run(IProgressObserver po) throws IM2Exception {
                    try {
                        po.logText("Training ...");
                        model.train(f, po);
                        Platform.runLater(new Runnable() {
                            @Override
                            public void run() {
                                // Posted to the JavaFX thread, because dialogs cannot be opened
                                // from the background task. It is reached only if train returned
                                // normally.
                                ShowMessage.show(TrainController.this, "Training", "Training finished");
                            }
                        });

                    } catch (Exception ex) {
                        Logger.getLogger(AutomaticAnalysisView.class.getName()).log(Level.SEVERE, null, ex);
                        // Any exception is logged and wrapped in IM2Exception, so the task reports
                        // the failure.
                        throw new IM2Exception(ex);
                    }
                }
            };

            ProgressDialog bdlg = new ProgressDialog("Melodic analyzer", "Training ...", true, task);
            bdlg.showModalAndRunBackgroundTask(this);
        }
    }

}
