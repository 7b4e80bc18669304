/*
 * Settings dialog for the two training-set folders, one tagged and one untagged. The constructor
 * fills both text fields from the shared AppPreferences instance. Each browse handler opens a
 * folder chooser, writes the chosen path back to the preferences, and refreshes its field.
 */
package es.ua.dlsi.im2.im2tonalanalysisfx;

import es.ua.dlsi.im2.javafx.OpenFolderDialog;
import es.ua.dlsi.im2.javafx.Window;
import es.ua.dlsi.im2.javafx.dialogs.FXMLDialog;

import java.io.File;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.TextField;

public class PreferencesDialog extends FXMLDialog {

    @FXML
    TextField tfSupervised;
    @FXML
    TextField tfUnsupervised;

    public PreferencesDialog(Window window) {
        super(window, "Preferences", "PreferencesDialog.fxml");

        // The text fields are read straight after the super call, so the super constructor must
        // already have loaded PreferencesDialog.fxml and injected them.
        tfSupervised.setText(AppPreferences.getInstance().getTrainingSetSupervised());
        tfUnsupervised.setText(AppPreferences.getInstance().getTrainingSetUnsupervised());
    }


    @FXML
    private void handleSupervised(ActionEvent event) {
        // The chooser starts at the folder stored now. If it is cancelled it returns null, and
        // nothing changes. On a pick, the absolute path is stored and then read back, so the field
        // shows what the preferences hold.
        OpenFolderDialog dlg = new OpenFolderDialog();
        File f = dlg.openFolder("Select a folder with tagged training set data", AppPreferences.getInstance().getTrainingSetSupervised());
        if (f != null) {
            AppPreferences.getInstance().setTrainingSetSupervised(f.getAbsolutePath());
            tfSupervised.setText(AppPreferences.getInstance().getTrainingSetSupervised());
        }
    }

    @FXML
    private void handleUnsupervised(ActionEvent event) {
        OpenFolderDialog dlg = new OpenFolderDialog();
        // Works like handleSupervised, but for the untagged folder.
        File f = dlg.openFolder("Select a folder with untagged training set data", AppPreferences.getInstance().getTrainingSetUnsupervised());
        if (f != null) {
            AppPreferences.getInstance().setTrainingSetUnsupervised(f.getAbsolutePath());
            tfUnsupervised.setText(AppPreferences.getInstance().getTrainingSetUnsupervised());
        }
    }

}
