/*
 * Extends the automatic melodic analysis view so the user can correct single notes and have the
 * whole score reanalysed around the corrections. A manual entry on a note becomes a kind stored on
 * the note's melodic analysis decoration. The inherited analyzer then runs over the whole song,
 * and paintAnalysis copies the decorations into the computed melodic layer. A toolbar check box
 * switches prefix validation on the analyzer and is also passed with each correction.
 */
package es.ua.dlsi.im2.im2tonalanalysisfx;

import es.ua.dlsi.im2.javafx.Window;
import es.ua.dlsi.im2.javafx.dialogs.CustomDialog;
import es.ua.dlsi.im2.javafx.dialogs.ShowError;
import es.ua.dlsi.im2.model.Harmony;
import es.ua.dlsi.im2.model.IM2Exception;
import es.ua.dlsi.im2.model.score.modern.ModernNote;
import es.ua.dlsi.im2.model.score.modern.ModernSong;
import es.ua.dlsi.im2.notation.NotationException;
import es.ua.dlsi.im2.notation.gui.ScoreViewController;
import es.ua.dlsi.im2.notation.gui.components.ScoreDurationalElementAnalysisView;
import es.ua.dlsi.im2.notation.gui.components.ScoreNoteView;
import es.ua.dlsi.im2.tonalanalysis.NoteMelodicAnalysisDecoration;
import es.ua.dlsi.im2.tonalanalysis.academic.MelodicAnalysisException;
import es.ua.dlsi.im2.tonalanalysis.academic.MelodicAnalyzer;
import es.ua.dlsi.im2.tonalanalysis.academic.scoreanalysiskinds.MelodicAnalysisNoteKinds;
import es.ua.dlsi.im2.tonalanalysis.academic.scoreanalysiskinds.ScoreAnalysisKindsFactory;

import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Orientation;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Separator;
import javafx.scene.input.KeyEvent;

/**
 * Assisted melodic analysis
 */
public class AssistedAnalysisView extends AutomaticAnalysisView{
    /**
     * Its state is read on every manual correction and mirrored into the analyzer through a
     * listener.
     */
    private CheckBox cbPrefixValidation;

    public AssistedAnalysisView(Window w, Screens screens) {
        super(w, screens);
        // Runs after the parent constructor has located and loaded the model into analyzer, so the
        // check box listener forwards to a loaded analyzer.
        initToolBar();
    }

    @Override
    protected void registerHandlers(ScoreViewController scoreView) {
        super.registerHandlers(scoreView);
    }

    protected void noteDecorationsToMelodicAnalysis() throws MelodicAnalysisException {
        // The automatic view writes to MELODIC with flags true, false; this copies into
        // MELODIC_COMPUTED with false, true instead, leaving the MELODIC layer to the user's
        // manual entries.
        MelodicAnalyzer.copyMelodicAnalysesDecorationToAnalyses((ModernSong) scoreViewController.getScoreView().getScoreSong(), NoteMelodicAnalysisDecoration.class, ScoreAnalysisKindsFactory.MELODIC_COMPUTED, false, true);
    }

    private void initToolBar() {
        toolBar.getItems().add(new Separator(Orientation.VERTICAL));
        this.cbPrefixValidation = new CheckBox("Prefix validation");
        toolBar.getItems().add(cbPrefixValidation);
        // The selection is set before the listener is attached, so this initial false is not
        // forwarded to the analyzer.
        this.cbPrefixValidation.setSelected(false);
        this.cbPrefixValidation.selectedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                analyzer.setPrefixValidation(newValue);
            }
        });
    }

    /**
     * Turns the text the user entered in the note's MELODIC view into a kind. Text that
     * findAbbrForMelodicAnalysisStr does not recognise gives null, which becomes an exception that
     * is logged and shown. Any failure here, including a note without a decoration, is caught, and
     * the song is still reanalysed and repainted below.
     */
    @Override
    protected void analysisChanged(ScoreNoteView noteView) throws IM2Exception, MelodicAnalysisException {
        ModernNote sn = (ModernNote) noteView.getNote();
        ScoreDurationalElementAnalysisView manualAnalysis = noteView.getAnalysisView(ScoreAnalysisKindsFactory.MELODIC);
        ScoreDurationalElementAnalysisView computedAnalysis = noteView.getAnalysisView(ScoreAnalysisKindsFactory.MELODIC_COMPUTED);
        // Both layers must be present; otherwise the error is shown and only the reanalysis below
        // runs.
        if (manualAnalysis ==null  || computedAnalysis==null) {
            ShowError.show(this, "The manual analysis view or the computed analysis view are null");
        } else {
            try {
                String newValue=manualAnalysis.getSymbolElement().getAnalysis();
                NoteMelodicAnalysisDecoration decoration = (NoteMelodicAnalysisDecoration) sn.getDecoration(NoteMelodicAnalysisDecoration.class);
                MelodicAnalysisNoteKinds newKind = MelodicAnalysisNoteKinds.findAbbrForMelodicAnalysisStr(newValue);
                if (newKind==null)  {
                    throw new MelodicAnalysisException("Invalid value for melodic analysis: "+newValue);
                } else {
                    decoration.setManualMelodicAnalysis(newKind, cbPrefixValidation.selectedProperty().get());
                }
            } catch (Throwable ex) {
                Logger.getLogger(AssistedAnalysisView.class.getName()).log(Level.SEVERE, null, ex);
                ShowError.show(this, "Cannot repaint changes", ex);
            }
        }
       
        // Recomputes the analysis of the whole song, not just the edited note, and does so on the
        // UI thread rather than in a background task as the Run analysis button does.
        ModernSong song = (ModernSong) scoreViewController.getScoreView().getScoreSong();
        analyzer.melodicAnalysis(song, null);
        paintAnalysis();
    }
    
    @Override
    protected boolean onNoteKeyPress(ScoreNoteView noteView, KeyEvent keyEvent) {
        // The parent's handling comes first; only a key it leaves unhandled is checked for i,
        // which opens the info dialog and reports the key as consumed.
        if (!super.onNoteKeyPress(noteView, keyEvent)) {
            if (keyEvent.getText().equals("i")) {
                showInfo(noteView);
                return true;
            }
        }
        return false;
    }
    
    private void showInfo(ScoreNoteView nv) {
        try {
            ModernNote sn = (ModernNote) nv.getNote();
            NoteMelodicAnalysisDecoration decoration = (NoteMelodicAnalysisDecoration) sn.getDecoration(NoteMelodicAnalysisDecoration.class);
            // A note without a melodic analysis decoration opens no dialog.
            if (decoration != null) {
                MelodicAnalysisView view = new MelodicAnalysisView(decoration);
                CustomDialog dlg = new CustomDialog(this.getContainedInWindow(), "Info", view.getRoot());
                dlg.show();
            }
        } catch (Exception ex) {
            Logger.getLogger(TonalAnalysisMainController.class.getName()).log(Level.SEVERE, null, ex);
            ShowError.show(this,"Cannot show the info of the melodic analysis");
        } 
    }
    
    private void repaintAllAnalyses() throws MelodicAnalysisException, NotationException, IM2Exception {
        throw new UnsupportedOperationException("20150715");
    }

    protected void changeHarmony(Harmony oldHarmony, Harmony newHarmony) {
        try {
            ModernSong song = (ModernSong) scoreViewController.getScoreView().getScoreSong();
            // The harmony is swapped in the song before reanalysis so the analyzer sees the new
            // one; any failure is logged and shown rather than thrown.
            song.replace(oldHarmony, newHarmony);
            analyzer.melodicAnalysis(song, null);
            paintAnalysis();
        } catch (Exception ex) {
            Logger.getLogger(TonalAnalysisMainController.class.getName()).log(Level.SEVERE, null, ex);
            ShowError.show(this,"Cannot rebuild after applying the changes of the harmony", ex);
        } 
    }
}
