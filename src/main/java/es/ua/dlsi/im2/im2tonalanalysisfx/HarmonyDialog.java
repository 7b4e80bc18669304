/*
 * Edits one harmony annotation at a time instant through a dialog with a main and an alternate
 * column of key, degree and tonal function, plus subkey start and end flags. The caller first
 * calls setHarmony to load an existing harmony, or setPreviousHarmony to give context for a new
 * one. Once the dialog is accepted, the caller reads getNewHarmony, which builds a fresh Harmony
 * rather than changing the loaded one. Listeners and bindings keep the two columns consistent, and
 * printActiveKey shows which key the entered degree will be read in.
 */
package es.ua.dlsi.im2.im2tonalanalysisfx;

import es.ua.dlsi.im2.javafx.Window;
import es.ua.dlsi.im2.javafx.dialogs.FXMLOKCancelDialog;
import es.ua.dlsi.im2.model.Harmony;
import es.ua.dlsi.im2.model.HarmonyDegree;
import es.ua.dlsi.im2.model.IM2Exception;
import es.ua.dlsi.im2.model.Key;
import es.ua.dlsi.im2.model.Keys;
import es.ua.dlsi.im2.model.TonalFunction;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

/**
 * A dialog to set as harmony
 */
public class HarmonyDialog extends FXMLOKCancelDialog {

    @FXML
    ComboBox<Key> cbKey;
    @FXML
    ComboBox<Key> cbKeyAlt;
    @FXML
    TextField inputDegree;
    @FXML
    TextField inputDegreeAlt;
    @FXML
    ComboBox<TonalFunction> cbTonalFunction;
    @FXML
    ComboBox<TonalFunction> cbTonalFunctionAlt;
    @FXML
    CheckBox cbSubkeyStart;
    @FXML
    CheckBox cbSubkeyEnd;
    @FXML
    TextField inputString;
    @FXML
    Label labelActiveKey;

    /**
     * The harmony being edited, or null when a new one is being created; its previous key becomes
     * the base key of the result.
     */
    private Harmony harmony;
    /**
     * Context used when no harmony is edited: its active key becomes the base key of the new
     * harmony and is shown as a fallback active key.
     */
    private Harmony previousHarmony;
    // Time instant assigned to the new harmony
    private long time;

    /**
     * Constructor
     *
     * @param window
     * @param title The dialog title
     */
    public HarmonyDialog(Window window, String title) {
        // The @FXML controls are filled from this layout file, so the constructor touches them
        // only after this call.
        super(window, title, "analysishookdialog.fxml");
        cbKey.getItems().add(new Key()); // None key, for unstating active keys
        cbKey.getItems().addAll(Keys.getKeys());
        cbKeyAlt.getItems().add(null); // null key for not setting the active key
        cbKeyAlt.getItems().addAll(Keys.getKeys());
        cbTonalFunction.getItems().addAll(TonalFunction.values());
        cbTonalFunctionAlt.getItems().addAll(TonalFunction.values());

        // Changing the main key clears the degree and function, because getNewHarmony parses the
        // degree relative to the key and an old entry would be read in the new key.
        cbKey.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Key>() {
            @Override
            public void changed(ObservableValue<? extends Key> observable, Key oldValue, Key newValue) {
                printActiveKey();
                // Clears the degree and tonal function
                cbTonalFunction.getSelectionModel().clearSelection();
                inputDegree.clear();
            }
        });

        cbKeyAlt.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Key>() {
            @Override
            public void changed(ObservableValue<? extends Key> observable, Key oldValue, Key newValue) {
                printActiveKey();
                // Clears the alternate degree and tonal function
                cbTonalFunctionAlt.getSelectionModel().clearSelection();
                inputDegreeAlt.clear();
            }
        });

        // Alternate key is only available if there is a key
        cbKeyAlt.disableProperty().bind(cbKey.getSelectionModel().selectedItemProperty().isNull());
        // Alternate tonal function is only available if there is a tonal function
        cbTonalFunctionAlt.disableProperty().bind(cbTonalFunction.getSelectionModel().selectedItemProperty().isNull());
        // Alternate degree is only available if there is a degree
        inputDegreeAlt.disableProperty().bind(inputDegree.textProperty().isEmpty());
    }

    /**
     * Sets the harmony to edit
     *
     * @param time    The time instant (auxiliary instant, doesn't changes the passed
     *                harmony time instant)
     * @param harmony The harmony to edit, may be null
     */
    public void setHarmony(long time, Harmony harmony) {
        this.harmony = harmony;
        this.time = time;
        if (harmony != null) {
            // Selecting a key fires the listener registered in the constructor, which clears
            // degree and tonal function, so the key must be set before those fields are filled in;
            // swapping these steps would lose them.
            if (harmony.isKeyChange()) {
                cbKey.getSelectionModel().select(harmony.getKeyChange());
            }
            if (harmony.getDegree() != null) {
                inputDegree.setText(harmony.getDegree().toString());
            }
            if (harmony.getTonalFunction() != null) {
                cbTonalFunction.getSelectionModel().select(harmony.getTonalFunction());
            }
            // The alternate column follows the same order: key first, then degree and function.
            Harmony ah = harmony.getAlternateHarmony();
            if (ah != null) {
                if (ah.isKeyChange()) {
                    cbKeyAlt.getSelectionModel().select(ah.getKeyChange());
                }
                if (ah.getDegree() != null) {
                    inputDegreeAlt.setText(ah.getDegree().toString());
                }
                if (ah.getTonalFunction() != null) {
                    cbTonalFunctionAlt.getSelectionModel().select(ah.getTonalFunction());
                }
            }
            cbSubkeyStart.setSelected(harmony.isSubkeyStart());
            cbSubkeyEnd.setSelected(harmony.isSubkeyEnd());
            printActiveKey();
        }
    }

    /**
     * Picks the key to display by checking, in turn, a non-empty alternate key, a non-empty main
     * key, the edited harmony's previous key and the previous harmony's active key, falling back
     * to None; for example, with a main key chosen and no alternate, the main key is shown.
     */
    private void printActiveKey() {
        if (cbKeyAlt.getSelectionModel().getSelectedItem() != null
                && !cbKeyAlt.getSelectionModel().getSelectedItem().isEmpty()) {
            labelActiveKey.setText(cbKeyAlt.getSelectionModel().getSelectedItem().toString());
        } else if (cbKey.getSelectionModel().getSelectedItem() != null
                && !cbKey.getSelectionModel().getSelectedItem().isEmpty()) {
            labelActiveKey.setText(cbKey.getSelectionModel().getSelectedItem().toString());
        } else if (harmony != null && harmony.getPreviousKey() != null) {
            labelActiveKey.setText(harmony.getPreviousKey().toString());
        } else if (previousHarmony != null && previousHarmony.getActiveKey() != null) {
            labelActiveKey.setText(previousHarmony.getActiveKey().toString());
        } else {
            labelActiveKey.setText("None");
        }
    }

    /**
     * Returns a new harmony with the chosen options
     *
     * @return
     * @throws IM2Exception
     */
    public Harmony getNewHarmony() throws IM2Exception {
        // Base key: the edited harmony's previous key, else the previous harmony's active key,
        // else null when neither is set.
        Key k = null;
        if (this.harmony == null) {
            if (this.previousHarmony != null) {
                k = this.previousHarmony.getActiveKey();
            }
        } else {
            k = this.harmony.getPreviousKey();
        }
        // A selected key whose isEmpty() is true, such as the none entry, is passed as null, so
        // the result carries no key change.
        Harmony result = new Harmony(
                k,
                cbKey.getSelectionModel().getSelectedItem() != null
                        && !cbKey.getSelectionModel().getSelectedItem().isEmpty()
                                ? cbKey.getSelectionModel().getSelectedItem()
                                : null);
        // Uses the time given to this dialog, not the edited harmony's own time.
        result.setTime(this.time);
        if (inputDegree.textProperty().isEmpty().not().get()) {
            // Parsed only after result has its key, since the degree is read in the result's
            // active key.
            result.setDegree(HarmonyDegree.parseStringInKey(result.getActiveKeyWithoutAlt(), inputDegree.getText()));
        }
        // A NONE selection is treated like no selection and leaves the tonal function unset.
        if (cbTonalFunction.getSelectionModel().getSelectedItem() != null
                && cbTonalFunction.getSelectionModel().getSelectedItem() != TonalFunction.NONE) {
            result.setTonalFunction(cbTonalFunction.getSelectionModel().getSelectedItem());
        }
        result.setSubkeyStart(cbSubkeyStart.isSelected());
        result.setSubkeyEnd(cbSubkeyEnd.isSelected());

        // An alternate harmony is built if any alternate control has a value; a selected NONE
        // function counts here, though it is not stored below.
        if (!inputDegreeAlt.textProperty().isEmpty().get()
                || cbKeyAlt.getSelectionModel().getSelectedItem() != null
                || cbTonalFunctionAlt.getSelectionModel().getSelectedItem() != null) {

            // Its base key is the main harmony's active key, so an alternate with no key of its
            // own is read in that key.
            Harmony alt = new Harmony(result.getActiveKeyWithoutAlt(),
                    cbKeyAlt.getSelectionModel().getSelectedItem());
            result.setAlternateHarmony(alt);

            if (inputDegreeAlt.textProperty().isEmpty().not().get()) {
                // The alternate degree is parsed in the alternate key, or in the main harmony's
                // active key when no alternate key is chosen.
                alt.setDegree(HarmonyDegree.parseStringInKey(alt.getActiveKeyWithoutAlt(), inputDegreeAlt.getText()));
            }
            if (cbTonalFunctionAlt.getSelectionModel().getSelectedItem() != null
                    && cbTonalFunctionAlt.getSelectionModel().getSelectedItem() != TonalFunction.NONE) {
                alt.setTonalFunction(cbTonalFunctionAlt.getSelectionModel().getSelectedItem());
            }
        }

        // Returns null rather than an empty harmony, so callers must handle a null result.
        if (result.isEmpty()) {
            return null;
        } else {
            return result;
        }
    }

    /**
     * Sets the previous harmony
     *
     * @param time    The time instant
     * @param harmony
     */
    public void setPreviousHarmony(long time, Harmony harmony) {
        // Also replaces the time, so whichever of setHarmony or setPreviousHarmony is called last
        // decides the time given to the new harmony.
        this.previousHarmony = harmony;
        this.time = time;
        printActiveKey();
    }
}
