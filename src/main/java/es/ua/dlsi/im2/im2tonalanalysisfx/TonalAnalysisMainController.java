/*
 * Runs the main window of a tonal and melodic analysis editor. It opens MusicXML or Kern scores
 * into tabs and saves them as MusicXML. It reacts to selections and keys on the score to tag notes
 * melodically and to attach harmonies. Each tab keeps its own ScoreViewController as user data,
 * and a tab-selection listener copies that controller into the shared scoreViewController field
 * and into documentManager; the menu actions, undo/redo and every analysis helper read those two.
 * Selecting a note highlights the sonority sounding at its onset and stores its time and elements.
 * It then fills a key-grouped table of candidate chords built with ChordFinder and TonalAnalyzer,
 * and applying a row writes a Harmony into the song and retags the sounding notes.
 */
package es.ua.dlsi.im2.im2tonalanalysisfx;

import es.ua.dlsi.im2.javafx.DocumentManager;
import es.ua.dlsi.im2.javafx.DocumentView;
import es.ua.dlsi.im2.javafx.FXMLViewController;
import es.ua.dlsi.im2.javafx.OpenSaveFileDialog;
import es.ua.dlsi.im2.javafx.UndoRedoMenusBehaviourAdder;
import es.ua.dlsi.im2.javafx.Window;
import es.ua.dlsi.im2.javafx.dialogs.ShowConfirmation;
import es.ua.dlsi.im2.javafx.dialogs.ShowError;
import es.ua.dlsi.im2.javafx.dialogs.ShowMessage;
import es.ua.dlsi.im2.model.Bar;
import es.ua.dlsi.im2.model.Degree;
import es.ua.dlsi.im2.model.Harmony;
import es.ua.dlsi.im2.model.IM2Exception;
import es.ua.dlsi.im2.model.Key;
import es.ua.dlsi.im2.model.Keys;
import es.ua.dlsi.im2.model.MotionDirection;
import es.ua.dlsi.im2.model.PitchClass;
import es.ua.dlsi.im2.model.ScientificPitch;
import es.ua.dlsi.im2.model.score.ScoreAnalysisKind;
import es.ua.dlsi.im2.model.score.ScoreDurationalElementAnalysis;
import es.ua.dlsi.im2.model.score.ScoreDurationalSymbol;
import es.ua.dlsi.im2.model.score.ScoreNote;
import es.ua.dlsi.im2.model.score.ScoreSong;
import es.ua.dlsi.im2.model.score.modern.ModernNote;
import es.ua.dlsi.im2.model.score.modern.ModernSong;
import es.ua.dlsi.im2.mvp.GUIException;
import es.ua.dlsi.im2.notation.INotationView;
import es.ua.dlsi.im2.notation.NotationException;
import es.ua.dlsi.im2.notation.Staff;
import es.ua.dlsi.im2.notation.gui.IInteractionEventHandler;
import es.ua.dlsi.im2.notation.gui.InteractionEvent;
import es.ua.dlsi.im2.notation.gui.NotationGUIException;
import es.ua.dlsi.im2.notation.gui.NotationGUIMainController;
import es.ua.dlsi.im2.notation.gui.NotationScoreDocument;
import es.ua.dlsi.im2.notation.gui.ScoreViewController;
import es.ua.dlsi.im2.notation.gui.components.CoreSymbolView;
import es.ua.dlsi.im2.notation.gui.components.DurationalSymbolView;
import es.ua.dlsi.im2.notation.gui.components.ScoreAnalysisHookView;
import es.ua.dlsi.im2.notation.gui.components.ScoreDurationalElementAnalysisView;
import es.ua.dlsi.im2.notation.gui.components.ScoreNoteView;
import es.ua.dlsi.im2.notation.gui.components.StaffLayerView;
import es.ua.dlsi.im2.notation.gui.components.StaffView;
import es.ua.dlsi.im2.notation.gui.components.VerticalScoreDivisionView;
import es.ua.dlsi.im2.notation.gui.interactions.InteractionEventBeginEdit;
import es.ua.dlsi.im2.notation.gui.interactions.InteractionEventKeyPress;
import es.ua.dlsi.im2.notation.gui.interactions.InteractionEventScoreRebuild;
import es.ua.dlsi.im2.notation.gui.interactions.InteractionEventSelect;
import es.ua.dlsi.im2.notation.gui.interactions.InteractionEventUnselect;
import es.ua.dlsi.im2.tonalanalysis.TonalAnalysisException;
import es.ua.dlsi.im2.tonalanalysis.academic.ChordFinder;
import es.ua.dlsi.im2.tonalanalysis.academic.ExplainedTonalFunction;
import es.ua.dlsi.im2.tonalanalysis.academic.ImporterExporter;
import es.ua.dlsi.im2.tonalanalysis.academic.MelodicAnalysisException;
import es.ua.dlsi.im2.tonalanalysis.academic.TonalAnalysisChord;
import es.ua.dlsi.im2.tonalanalysis.academic.TonalAnalyzer;
import es.ua.dlsi.im2.tonalanalysis.academic.scoreanalysiskinds.MelodicAnalysisNoteKinds;
import es.ua.dlsi.im2.tonalanalysis.academic.scoreanalysiskinds.ScoreAnalysisKindsFactory;
import es.ua.dlsi.im2.useractionlogger.ActionLogger;
import es.ua.dlsi.im2.util.CompileTime;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Side;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.ToolBar;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;

/**
 * FXML Controller class
 *
 */
public abstract class TonalAnalysisMainController extends FXMLViewController
{
    @FXML
    MenuBar menuBar;
    @FXML
    MenuItem menuClose;
    @FXML
    MenuItem menuSave;
    @FXML
    MenuItem menuSaveAs;
    @FXML
    Menu menuEdit;
    @FXML
    MenuItem menuUndo;    
    @FXML
    MenuItem menuRedo;    
    @FXML
    Menu menuMelodicAnalysis;
    @FXML
    ToolBar toolBar;
    @FXML
    TabPane tabPaneDocuments;
    @FXML
    CheckBox cbShowHarmonic;
    @FXML
    VBox statusBarHelp;
    @FXML
    VBox panePossibleChords;
    @FXML
    Button btnApplyChordToScore;
    /**
     * Holds the score next to panePossibleChords; the chord pane is hidden by removing it from
     * these children and shown again by adding it back.
     */
    @FXML
    HBox hboxScoreAndPossibleChords;
    /**
     * Two-level chord table: group rows carry only a key, leaf rows carry a PossibleHarmony, and
     * fillPossibleChordsTable rebuilds the whole tree each time.
     */
    @FXML
    TreeTableView<ChordView> tvChords;
    @FXML
    TreeTableColumn<ChordView, String> colKey;
    @FXML
    TreeTableColumn<ChordView, String> colDegree;
    @FXML
    TreeTableColumn<ChordView, String> colType;
    @FXML
    TreeTableColumn<ChordView, String> colTonalFunction;
    @FXML
    TreeTableColumn<ChordView, String> colNotes;
    @FXML
    Button btnZoomIn;
    @FXML
    Button btnZoomOut;
    /**
     * Holds only the selected tab's playing buttons; the tab listener empties it on every
     * selection change before adding the new tab's buttons.
     */
    @FXML
    HBox playingButtonsContainer;

    /**
     * Tracks the selected document; undo and redo act on the command manager of whichever document
     * it has selected.
     */
    DocumentManager<NotationScoreDocument> documentManager;   
    private final Screens screens;
    /**
     * Controller of the selected tab; most helpers reach the song and staves through it, so they
     * need a tab to have been opened.
     */
    protected ScoreViewController scoreViewController;
    /**
     * Set to false when the chord pane is hidden and to true when the C key brings it back.
     */
    boolean showingPossibleChords = true;
    /**
     * Onset time of the highlighted sonority, or -1 when none is selected;
     * applySelectedChordToScore does nothing while it is -1.
     */
    private long selectedSonorityTime = -1;
    /**
     * Elements sounding in the highlighted sonority; set by highlightSonority, reset to null on
     * unselect, and read when filling the chord table and when retagging notes after a chord is
     * applied.
     */
    List<ScoreDurationalSymbol> soundingElements;

    /**
     * Holds one item per classifiable melodic kind and is shown beside the note that was just
     * selected.
     */
    ContextMenu melodicTagContextMenu;
    /**
     * Target of the context menu items; set each time the menu is shown and not cleared anywhere
     * in this class.
     */
    private ScoreNoteView selectedNoteView;
    /**
     * Highlights drawn for each sonority, keyed by onset time, so that unselecting removes exactly
     * what was drawn; highlighting the same onset again replaces the list.
     */
    HashMap<Long, ArrayList<Highlight>> highlights = new HashMap<>();
    /**
     * Initializes the controller class.
     * @param w
     * @param screens
     */
    public TonalAnalysisMainController(Window w, Screens screens) {
        // Every step below reads @FXML fields, so it relies on the super constructor having loaded
        // main.fxml and filled those fields.
        super(w, "main.fxml");
        this.screens = screens;
        this.documentManager = new DocumentManager<>();
        // Needs documentManager to exist first, so it comes after the manager is created.
        UndoRedoMenusBehaviourAdder.addUndoRedoBehaviour(documentManager, menuUndo, menuRedo);
        
        // While there is no selected document, deactivate everything
        toolBar.disableProperty().bind(tabPaneDocuments.getSelectionModel().selectedItemProperty().isNull());
        // Both menus follow the toolbar binding, so the toolbar and the two menus are disabled
        // exactly while no tab is selected.
        menuMelodicAnalysis.disableProperty().bind(toolBar.disableProperty());
        menuEdit.disableProperty().bind(toolBar.disableProperty());

        // The abstract hooks run inside this constructor, before any subclass constructor body, so
        // subclass fields that are set in their own constructors are not yet assigned when
        // initMenu and initMenuMelodicAnalysis run.
        initMenu();
        initMenuPreferences();
        initMenuMelodicAnalysis();        
        initDocumentTab();
        initShowHarmonicCheckBox();
        initStatusBarHelpAndContextMenu();
        initPossibleChordsTable();
    }
    
    //Hook for subclasses
    protected abstract void initMenu();
    protected abstract void initMenuMelodicAnalysis();
    
    //<editor-fold defaultstate="collapsed" desc="File menu">
    @FXML
    public void handleSwitchMode(ActionEvent event) {
        // Delegates to the Screens instance passed to the constructor.
        screens.switchMode();
    }

    @FXML
    public void handleHidePossibleChords(ActionEvent event) {
        // Removing the node hides the pane; pressing C on a note adds it back.
        hboxScoreAndPossibleChords.getChildren().remove(panePossibleChords);
        showingPossibleChords = false;
    }
    
    @FXML
    public void handleAbout(ActionEvent event) {
        // Passes the runtime class to CompileTime, so a subclass reports the compile time of its
        // own class.
        ShowMessage.show(this, "About...Melodic analysis " + CompileTime.getCompileTimeString(getClass()), 
                "\u00a9 2014 Example Group - Example University\n\n" + 
                "Ana Sample, Bruno Demo, Carla Test\n" +
                "info@research.example");
    }

    @FXML
    public void handleOpenDocument(ActionEvent event) {
        // Nothing happens when the dialog returns no file.
        OpenSaveFileDialog dlg = new OpenSaveFileDialog();
        File file = dlg.openFile("Open notation file","MusicXML files","xml");
        if (file != null) {
            try {
                ImporterExporter io = new ImporterExporter();
                // The second argument of readMusicXML is passed as false. Any Throwable from
                // reading the file or building the tab is logged and shown, and it is not
                // rethrown.
                addDocument(new NotationScoreDocument<>(io.readMusicXML(file,false), file));
            } catch (Throwable t) {
                Logger.getLogger(NotationGUIMainController.class.getName()).log(Level.SEVERE, null, t);
                ShowError.show(this, "Cannot open file " + file.getName(), t);
            }
        }
    }

    @FXML
    public void handleOpenKern(ActionEvent event) {
        OpenSaveFileDialog dlg = new OpenSaveFileDialog();
        File file = dlg.openFile("Open notation file","Kern files","krn");
        if (file != null) {
            try {
                ImporterExporter io = new ImporterExporter();
                // The document keeps its .krn file, and handleSaveDocument later treats that file
                // as one that must go through Save As.
                addDocument(new NotationScoreDocument<>(io.readKern(file), file));
            } catch (Throwable t) {
                Logger.getLogger(NotationGUIMainController.class.getName()).log(Level.SEVERE, null, t);
                ShowError.show(this, "Cannot open file " + file.getName(), t);
            }
        }
    }
        
    @FXML
    public void handleSaveDocument(ActionEvent event) {
        // A document with no file, or one loaded from a .krn file, goes through Save As.
        // saveDocument always writes MusicXML, so without this check it would write XML over the
        // Kern file.
        if (documentManager.getSelectedDocument().getDocument().getFile() == null ||
                documentManager.getSelectedDocument().getDocument().getFile().getName().endsWith("krn")) {
            saveDocumentAs();
        }else {
            saveDocument();
        }
    }

    @FXML
    public void handleSaveDocumentAs(ActionEvent event) {
        saveDocumentAs();
    }

    /**
     * Asks for a target .xml file and saves to it; cancelling leaves the document and its file
     * unchanged.
     */
    private void saveDocumentAs() {
        OpenSaveFileDialog dlg = new OpenSaveFileDialog();
        File file = dlg.saveFile("Save notation file","MusicXML files","xml");
        if (file != null) {
            // The new file is set before writing, so the document stays tied to it even if the
            // write then fails.
            documentManager.getSelectedDocument().getDocument().setFile(file);                
            saveDocument();
        }
    }

    private void saveDocument() {
        try {
            ImporterExporter exporter = new ImporterExporter();
            // The score is cast to ModernSong, so only documents whose score is a ModernSong can
            // be saved; any other kind of score throws a ClassCastException, which the catch below
            // reports.
            exporter.writeXML((ModernSong) documentManager.getSelectedDocument().getDocument().getScore(),
                    documentManager.getSelectedDocument().getDocument().getFile());
            // The unsaved mark is cleared only after a successful write.
            documentManager.getSelectedDocument().resetNeedsSave();
        } catch (Exception ex) {
            Logger.getLogger(TonalAnalysisMainController.class.getName()).log(Level.SEVERE, null, ex);
            ShowError.show(this, "Cannot save document", ex);
        }
    }

    @FXML
    public void handleExit(ActionEvent event) {
        boolean exit;
        
        // Confirmation is asked only when some tab holds unsaved work; otherwise the application
        // exits at once.
        if (documentsToSave()) {
            exit = ShowConfirmation.show(this, "There are documents to be saved, do you really want to exit?");
        }else {
            exit = true;
        }
        
        if (exit) {
            Screens.doExit();
        }
  
    }

    /**
     * @return true if any document has never been saved or has been
     * modified since it was saved.
     */
    private boolean documentsToSave() {
        // Checks every open tab, not just the selected one, and returns at the first document that
        // has no file or needs saving; with no tabs open it returns false.
        for (Tab tab: tabPaneDocuments.getTabs()) {
            DocumentView<NotationScoreDocument> dv = getSelectedScoreView(tab).getDocumentView();
            if (dv.getDocument().getFile() == null || dv.needsSavingProperty().get()) {
                return true;
            }
        }
        return false;
    }      
    
    /**
     * Wraps the score in a DocumentView, builds its controller and tab, and stores the controller
     * as the tab's user data, which is how getSelectedScoreView and the selection listener find it
     * later. Any failure is rethrown as NotationGUIException.
     */
    private void addDocument(NotationScoreDocument sd) throws NotationGUIException {
        DocumentView<NotationScoreDocument> docView = new DocumentView<>(sd);
        try {
            boolean debug = false;
            // The field is the newest document's controller until another tab is selected.
            scoreViewController = new ScoreViewController<>(this, docView, debug);
            Tab tab = new Tab();
            
            // Binding the title keeps the unsaved mark in the tab label in step with the document.
            tab.textProperty().bind(docView.titleWithSavingMarkProperty());
            tab.setUserData(scoreViewController); 
            
            tabPaneDocuments.getTabs().add(tab);            
            // Selecting the tab fires the selection listener, which updates documentManager, the
            // shared controller and the playing buttons before the tab's content is set.
            tabPaneDocuments.getSelectionModel().select(tab);
            Parent svRoot = scoreViewController.getScoreView().getRoot();
            VBox pane = new VBox(svRoot);
            VBox.setVgrow(svRoot, Priority.ALWAYS);
            tab.setContent(pane);
            
            // Selecting the tab again after its content is set fires no listener while the tab is
            // still the selected one.
            tabPaneDocuments.getSelectionModel().select(tab);
            // Runs the per-document setup, which includes registering this score's interaction
            // handlers.
            onDocumentAdded(scoreViewController);
        } catch (Exception e) {
            throw new NotationGUIException(e);
        }        
    }
    
    private ScoreViewController getSelectedScoreView(Tab tab) {
        // Unchecked cast: every tab is created by addDocument with a ScoreViewController as its
        // user data.
        return (ScoreViewController) tab.getUserData();
    }

    @FXML
    public void handleCloseDocument(ActionEvent event) {
        // Closing with no tab selected is treated as a programming error rather than being
        // ignored.
        if (tabPaneDocuments.getSelectionModel().getSelectedItem() == null) {
            throw new RuntimeException("There is no tab to close");
        }
        // Removing the tab fires the selection listener, which switches to the next selected tab
        // or unselects the document when no tab is left.
        tabPaneDocuments.getTabs().remove(tabPaneDocuments.getSelectionModel().getSelectedItem());
        // The chord table showed a sonority of the closed document, so it is emptied. It has no
        // root until a note was selected.
        if (tvChords.getRoot() != null) {
            tvChords.getRoot().getChildren().clear();
        }
    }

    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Edit menu">
    @FXML
    public void handleUndo(ActionEvent event) {
        try {
            // Acts on whichever document documentManager has selected; failures are logged and
            // shown.
            documentManager.getActiveCommandManager().undo();
        } catch (GUIException ex) {
            Logger.getLogger(NotationGUIMainController.class.getName()).log(Level.SEVERE, null, ex);
            ShowError.show(this, "Cannot undo", ex);
        }
    }

    @FXML
    public void handleRedo(ActionEvent event) {
        try {
            documentManager.getActiveCommandManager().redo();
        } catch (GUIException ex) {
            Logger.getLogger(NotationGUIMainController.class.getName()).log(Level.SEVERE, null, ex);
            ShowError.show(this, "Cannot redo", ex);
        }
    }
    //</editor-fold>
    
    /**
     * Behaviour
     */

    private void initDocumentTab() {
           // Keeps the shared state in step with the visible tab: the controller, the manager's
           // selected document and the playing buttons switch together. The button area is emptied
           // first so that only one tab's buttons are ever shown.
           tabPaneDocuments.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Tab>() {
            @Override
            public void changed(ObservableValue<? extends Tab> observable, Tab oldValue, Tab newValue) {
                playingButtonsContainer.getChildren().clear();
                if (newValue == null) {
                        // With no tab left, the manager is told that no document is selected.
                        documentManager.unselectDocument();
                }else {
                    scoreViewController = getSelectedScoreView(newValue);
                    documentManager.selectDocument(getSelectedScoreView(newValue).getDocumentView());
                    playingButtonsContainer.getChildren().add(getSelectedScoreView(newValue).getPlayingButtons());
                }
            }
        });
    }

    /**
     * Stores the controller, draws harmony-dependent information, and then registers the handlers;
     * a drawing failure is shown but does not stop the handlers from being registered.
     */
    protected void onDocumentAdded(ScoreViewController scoreView) {
        this.scoreViewController = scoreView;
        
        try {
            drawHarmonyDependantInformation();
        } catch (Exception ex) {
            Logger.getLogger(TonalAnalysisMainController.class.getName()).log(Level.SEVERE, null, ex);
            ShowError.show(this, "Cannot highlight non harmony notes", ex);
        }
        registerHandlers(scoreView);
    }

    protected void registerHandlers(ScoreViewController scoreView) {
        // Interaction is limited to note views, yet the handlers below still check each target's
        // type before acting.
        scoreView.getInteractionManager().restrictInteractionTo(ScoreNoteView.class);
        scoreView.getInteractionManager().registerHandler(InteractionEventBeginEdit.class,
                new IInteractionEventHandler<InteractionEventBeginEdit>() {
            @Override
            public void handle(InteractionEventBeginEdit event) {
                // Only analysis hooks open the harmony dialog; other targets of a begin-edit event
                // are ignored.
                if (event.getTarget() instanceof ScoreAnalysisHookView) {
                    ScoreAnalysisHookView ahv = (ScoreAnalysisHookView) event.getTarget();

                    HarmonyDialog dlg = new HarmonyDialog(getContainedInWindow(), "Analysis");
                    Harmony harmony = null;
                    // The hook counts as having a harmony only when it has a harmony view that has
                    // a symbol element.
                    if (ahv.getHarmonyView() != null && ahv.getHarmonyView().getSymbolElement() != null) {
                        harmony = ahv.getHarmonyView().getSymbolElement().getHarmony();
                    }
                    try {
                        long time = ahv.getModelSymbol().getTime();
                        // With no harmony on the hook, the dialog is given the harmony active at
                        // that time as the previous one; otherwise the dialog edits the hook's own
                        // harmony.
                        if (harmony == null) {
                            ScoreSong song = scoreView.getScoreView().getScoreSong();
                            Harmony h = song.getHarmonyActiveAtTimeOrNull(time);
                            dlg.setPreviousHarmony(time, h);
                        }else {
                            dlg.setHarmony(time, harmony);
                        }
                        if (dlg.show()) {
                            // When the hook had no harmony, null is passed to changeHarmony as the
                            // old harmony.
                            changeHarmony(harmony, dlg.getNewHarmony());
                        }
                    } catch (IM2Exception ex) {
                        Logger.getLogger(TonalAnalysisMainController.class.getName()).log(Level.SEVERE, null, ex);
                        ShowError.show(TonalAnalysisMainController.this, "Cannot get the time of the analysis hook for building the dialog", ex);
                        return;
                    }
                }
            }
        });        
        scoreView.getInteractionManager().registerHandler(InteractionEventKeyPress.class,
                new IInteractionEventHandler<InteractionEventKeyPress>() {
            @Override
            public void handle(InteractionEventKeyPress event) {
                // Key presses are sent to the note handler or the hook handler by target type;
                // other targets are ignored.
                if (event.getTarget() instanceof ScoreNoteView) {
                    onNoteKeyPress((ScoreNoteView) event.getTarget(), event.getKeyEvent());
                }else if (event.getTarget() instanceof ScoreAnalysisHookView) {
                    onAnalysisHookPress((ScoreAnalysisHookView) event.getTarget(), event.getKeyEvent());
                }
            }
        });
        scoreView.getInteractionManager().registerHandler(InteractionEventSelect.class,
                new IInteractionEventHandler() {
            @Override
            public void handle(InteractionEvent event) {
                // Selecting both highlights the sonority and opens the tag menu. The cast assumes
                // that every selected durational symbol is a note view.
                if (event.getTarget() instanceof DurationalSymbolView) {
                    highlightSonority((DurationalSymbolView) event.getTarget());
                    showMelodicAnalysisTagMenu((ScoreNoteView) event.getTarget());
                }
            }
        });
        scoreView.getInteractionManager().registerHandler(InteractionEventUnselect.class,
                new IInteractionEventHandler() {
            @Override
            public void handle(InteractionEvent event) {
                // Removes the highlight that was drawn for this symbol's onset and clears the
                // selected sonority.
                if (event.getTarget() instanceof DurationalSymbolView) {
                    unhighlightSonority((DurationalSymbolView) event.getTarget());
                }
            }
        });
        scoreView.getInteractionManager().registerHandler(InteractionEventScoreRebuild.class,
                new IInteractionEventHandler() {
            @Override
            public void handle(InteractionEvent event) {
                // The score was rebuilt, so harmony-dependent drawing is redone; a failure is
                // shown and the handler returns normally.
                try {
                    drawHarmonyDependantInformation();
                } catch (Exception ex) {
                    Logger.getLogger(TonalAnalysisMainController.class.getName()).log(Level.SEVERE, null, ex);
                    ShowError.show(TonalAnalysisMainController.this, "Cannot redraw score", ex);
                }                
            }
        });
    }
    private void initShowHarmonicCheckBox() {
        cbShowHarmonic.selectedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                showHarmonicTones(newValue);
            }
        });
    }

    private void showHarmonicTones(Boolean show) {
        //For every staff
        List<StaffView> vd = scoreViewController.getScoreView().getStaves();
        // Walks every note view of every layer of every staff. It shows or hides only the melodic
        // analysis views whose value is the harmonic abbreviation, so notes with other tags or no
        // tag are left as they are.
        for (StaffView staffView: vd) {
            // Iterates over a copy of the layer list rather than the staff's own list.
            List<StaffLayerView> sv = new ArrayList<>(staffView.getStaffLayers());
            for (StaffLayerView layerView: sv) {
                for (CoreSymbolView coreSymbolView : layerView.getCoreSymbolViews()) {
                    if (coreSymbolView instanceof ScoreNoteView) {
                        ScoreNoteView nv = (ScoreNoteView) coreSymbolView;
                        ScoreDurationalElementAnalysisView av = nv.getAnalysisView(ScoreAnalysisKindsFactory.MELODIC);
                        // Notes that have no melodic analysis view are skipped.
                        if (av != null && av.getSymbolElement().getAnalysis().equals(MelodicAnalysisNoteKinds.HARMONIC.getAbbreviation())) {
                            if (show) {
                                av.show();                            
                            }else {
                                av.hide();
                            }
                        }
                    }
                }                       
            }
        }        
    }

    @FXML
    public void handleTagEmptyToHarmonic(ActionEvent event) {
        try {
            //For every staff
            List<StaffView> vd = scoreViewController.getScoreView().getStaves();
            for (StaffView staffView: vd) {
                List<StaffLayerView> sv = new ArrayList<>(staffView.getStaffLayers());
                for (StaffLayerView layerView: sv) {
                    for (CoreSymbolView coreSymbolView : layerView.getCoreSymbolViews()) {
                        if (coreSymbolView instanceof ScoreNoteView) {
                            ScoreNoteView nv = (ScoreNoteView) coreSymbolView;
                            // Only notes with no melodic tag at all are tagged, so every existing
                            // tag is kept.
                            if (nv.getNote().getAnalysis(ScoreAnalysisKindsFactory.MELODIC) == null) {
                                // The HARMONIC kind skips the harmony check in
                                // changeMelodicAnalysis, so this loop never opens a confirmation
                                // dialog.
                                changeMelodicAnalysis(nv, MelodicAnalysisNoteKinds.HARMONIC);
                            }
                        }
                    }                       
                }
            }        
            // Checking the box makes its listener show all harmonic tags, but only if the box was
            // unchecked before, because property listeners fire only on a change.
            cbShowHarmonic.setSelected(true);
        } catch (Exception e) {
            // The first failure ends the loop, and notes visited before it keep their new tag.
            ShowError.show(this, "Cannot tag empty to harmonic", e);
        }
    }

    private void initMenuPreferences() {
        menuEdit.getItems().add(new SeparatorMenuItem());
        // Added after the FXML-defined edit items, following a separator.
        MenuItem mi = new MenuItem("Preferences");
        menuEdit.getItems().add(mi);
        
        mi.setOnAction(new EventHandler<ActionEvent>() {

            @Override
            public void handle(ActionEvent event) {
                PreferencesDialog dlg = new PreferencesDialog(getContainedInWindow());
                dlg.show();
            }
        });
    }

    private void initStatusBarHelpAndContextMenu() {
        melodicTagContextMenu = new ContextMenu();
        
        HBox vtop = new HBox(5);
        statusBarHelp.getChildren().add(vtop);
        // The help labels and the menu items are built from the same list that onNoteKeyPress
        // searches, so the status bar shows every shortcut it accepts, in the form
        // LongName(shortcut).
        for (final MelodicAnalysisNoteKinds k: MelodicAnalysisNoteKinds.valuesClassifiable()) {
            vtop.getChildren().add(new Label(k.getLongName() + "(" + k.getShortcut() + ")"));
            
            MenuItem mi = new MenuItem(k.getLongName());
            melodicTagContextMenu.getItems().add(mi);
            mi.setOnAction(new EventHandler<ActionEvent>() {

                @Override
                public void handle(ActionEvent event) {
                    // Acts on the note recorded when the menu was last shown; nothing happens
                    // before any note has been selected.
                    if (selectedNoteView != null) {
                        try {
                            changeMelodicAnalysis(selectedNoteView, k);
                        } catch (IM2Exception | MelodicAnalysisException ex) {
                            Logger.getLogger(TonalAnalysisMainController.class.getName()).log(Level.SEVERE, null, ex);
                            ShowError.show(scoreViewController, "Cannot change the melodic analysis", ex);
                        }      
                    }                    
                }
            });
        }
        
        HBox vbottom = new HBox(5);
        statusBarHelp.getChildren().add(vbottom);
        vbottom.getChildren().add(new Label(" | Double click on arrow to edit key / degree / tonal function"));
        vbottom.getChildren().add(new Label(" | '(,)' toggle start / end subkey"));
    }

    /**
     * Sets the analysis value for a note view.
     * @param noteView
     * @param scoreAnalysisKind
     * @param value
     * @throws NotationException
     * @throws IM2Exception 
     */
    protected void setAnalysisValue(ScoreNoteView noteView, ScoreAnalysisKind scoreAnalysisKind, String value)
            throws NotationException, IM2Exception
    {
        ((ScoreNote)noteView.getModelSymbol()).setAnalysis(scoreAnalysisKind, value);
    }
    
    /**
     * Changes the value of the melodic analysis for a note view.
     * @param noteView
     * @param k the value to set
     * @throws NotationException
     * @throws IM2Exception
     * @throws MelodicAnalysisException 
     */
    protected void changeMelodicAnalysis (ScoreNoteView noteView, MelodicAnalysisNoteKinds k) throws NotationException,
            IM2Exception, MelodicAnalysisException
    {
        // Logs the request first, so the attempt is recorded even when the change is then refused.
        ActionLogger.log(UserActionsPool.changeMelodicAnalysis, k.name());
        //Check whether the change of melodic analysis is compatible with the current harmony
        boolean apply = true;
        // Tagging a note as harmonic never conflicts; only the other kinds are checked against the
        // harmony.
        if (!k.equals(MelodicAnalysisNoteKinds.HARMONIC)) {
            long time = noteView.getNote().getTime();
            
            ScoreSong song = scoreViewController.getScoreView().getScoreSong();
            // Only a harmony that starts exactly at the note's onset is checked, not one still
            // sounding from earlier.
            Harmony h = song.getHarmonyWithOnsetOrNull(time);
            boolean invalidChange = false; //We assume compatible
            if (h != null) {
                // The note must be a ModernNote; any other note type throws a ClassCastException
                // from this cast.
                PitchClass pc = ((ModernNote) noteView.getNote()).getPitchClass();
                // Uses the key from the harmony analysis at that time or, when there is none, the
                // key signature.
                Key currentKey = getCurrentHarmonyKeyOrKeySignature(time);
                // If the harmony contains the note's pitch class, a non-harmonic tag contradicts
                // the chord. For example, a note whose pitch class is the chord's third cannot
                // take any non-harmonic kind while that harmony starts on it.
                if (h.containsUsingKeyAndDegree(currentKey, pc, MotionDirection.UNDEFINED)) {
                    invalidChange = true;
                }
            }
            if (invalidChange) {
                String msg = "The change of note " + noteView.getNote().toString() + " to " + k.name() + " is not compatible with the current harmony " +
                        h.toLongString();
                // Yes removes the harmony and then applies the tag; no leaves both the harmony and
                // the note unchanged.
                if (ShowConfirmation.show(this, msg + ".\nDo you want to remove the harmony it?")) {
                    removeHarmony(time);
                }else {
                    apply = false;
                }
            }
        }
        if (apply) {
            // The tag is stored as the kind's abbreviation, which is the string that
            // showHarmonicTones and the chord search compare against.
            setAnalysisValue(noteView, ScoreAnalysisKindsFactory.MELODIC, k.getAbbreviation());
            // Hook that runs only after a tag has actually been applied; it does nothing here.
            analysisChanged(noteView);
        }
    }    

    /**
     * Action to perform when the analysis of a note changes and is compatible
     * with all the constraints
     * @param noteView
     * @throws IM2Exception
     * @throws MelodicAnalysisException
     * @throws NotationException 
     */
    protected void analysisChanged(ScoreNoteView noteView)
            throws IM2Exception, MelodicAnalysisException, NotationException
    {
    }

    /**
     * 
     * @param noteView
     * @param keyEvent
     * @return true if handled
     */
    protected boolean onNoteKeyPress(ScoreNoteView noteView, KeyEvent keyEvent)
    {
        // C is tested by key code before any melodic shortcut, so it always reopens the chord
        // pane.
        if (keyEvent.getCode() == KeyCode.C) {
            showingPossibleChords = true;
            // The check keeps the pane from being added twice.
            if (!hboxScoreAndPossibleChords.getChildren().contains(panePossibleChords)) {
                hboxScoreAndPossibleChords.getChildren().add(panePossibleChords);
            }            
            return true;
        }
        
        for (MelodicAnalysisNoteKinds k: MelodicAnalysisNoteKinds.valuesClassifiable()) {
            // Shortcuts are compared with the typed text, not the key code, so the character
            // produced matters.
            if (k.getShortcut().equals(keyEvent.getText())) {
                try {
                    changeMelodicAnalysis(noteView, k);
                    
                    // The table is refilled because the new tag changes which notes count as chord
                    // tones in the chord search.
                    fillPossibleChordsTable(selectedSonorityTime);
                   
                    return true;
                } catch (Exception ex) {
                    Logger.getLogger(TonalAnalysisMainController.class.getName()).log(Level.SEVERE, null, ex);
                    ShowError.show(this, "Cannot set the analysis kind or show the possible chords");
                }  
            }
        }  
        // No shortcut matched, so the event is reported as not handled.
        return false;
    }

    private void onAnalysisHookPress(ScoreAnalysisHookView analysisHookView, KeyEvent keyEvent) {
        // Delete removes the harmony that starts at the hook's time; the parenthesis keys toggle
        // the subkey start or end flag of that harmony.
        if (keyEvent.getCode() == KeyCode.DELETE) {                
            try {
                removeHarmony(analysisHookView.getModelSymbol().getTime());
            } catch (IM2Exception ex) {
                Logger.getLogger(TonalAnalysisMainController.class.getName()).log(Level.SEVERE, null, ex);
                ShowError.show(this, "Cannot remove harmony", ex);                    
            }
        }else if ("(".equals(keyEvent.getText())) {
            toggleSubkeyStart(analysisHookView);
        }else if (")".equals(keyEvent.getText())) {
            toggleSubkeyEnd(analysisHookView);
        }
    }
    
    private void drawHarmonyDependantInformation() throws Exception {
    }
    
    /**
     * Show the context menu just at the right bounds of the note
     * @param nv 
     */
    private void showMelodicAnalysisTagMenu(ScoreNoteView nv) {
        // Opens on the note's right side, shifted by the note's width plus 10, and then records
        // the note so the menu items know their target.
        melodicTagContextMenu.show(nv.getRoot(), Side.RIGHT, nv.getRoot().getLayoutBounds().getWidth() + 10, 0);
        selectedNoteView = nv;
    }

    /**
     * Highlights, on each staff, the horizontal span of every element sounding with the selected
     * symbol, and refreshes the chord table for that sonority.
     */
    private void highlightSonority(DurationalSymbolView dsv) {
        Logger.getLogger(TonalAnalysisMainController.class.getName()).log(Level.INFO, "Selected: {0}", dsv.toString());
      
        // Translucent red at 20% opacity, used for both the stroke and the fill.
        Color highlightStrokeColor = new Color(1, 0, 0, 0.2);
        Color highlightFillColor = new Color(1, 0, 0, 0.2);
        double minX;
        double maxX;
        try {
            //Identify notes selected
            ScoreDurationalSymbol snc = dsv.getModelSymbol();
            // These two fields are set first because fillPossibleChordsTable and, later,
            // applySelectedChordToScore read them.
            soundingElements = scoreViewController.getScoreView().getScoreSong().getSonority(snc);
            selectedSonorityTime = snc.getTime();
            
            // The table is filled before anything is drawn, so if filling throws, no highlight is
            // drawn even though the time and elements stay set.
            fillPossibleChordsTable(selectedSonorityTime);

            //organise the selected notes by staff    
            //Map the staves
            HashMap<Staff,List<ScoreDurationalSymbol>> elementsByStaff = new HashMap<>();
            List<StaffView> staves = scoreViewController.getScoreView().getStaves();
            for (Staff staff: scoreViewController.getScoreView().getScoreSong().getStaves()) {
                elementsByStaff.put(staff, new ArrayList<>());
            }
            //map the elements
            for (ScoreDurationalSymbol element: soundingElements) {
                if (element.getStaff() == null) {
                    throw new IM2Exception("The element " + element.toSimpleString() + " has not a staff");
                }
                List<ScoreDurationalSymbol> v = elementsByStaff.get(element.getStaff());
                if (v == null) {
                    throw new IM2Exception("The element " + element.toSimpleString() + " has not a staff in the staves list of the song");
                }
                v.add(element);
            }
            
            ArrayList<Highlight> vh = new ArrayList<>();            
            for (Map.Entry<Staff, List<ScoreDurationalSymbol>> e: elementsByStaff.entrySet()) {
                if (e.getValue().isEmpty()) {
                    continue; // nothing of the sonority sounds on this staff
                }
                // Reset for each staff so spans do not carry over from one staff to the next.
                minX = Double.MAX_VALUE;
                maxX = Double.MIN_VALUE;
                for (ScoreDurationalSymbol element: e.getValue()) {
                    INotationView view = element.getView();
                    if (view == null) {
                        throw new IM2Exception("The element " + element.toSimpleString() + " has not a view");                        
                    }
                    // Bounds are scaled with emMultiply before they are compared. For example,
                    // scaled spans of 12–20 and 14–26 on one staff give a highlight from 12 to 26.
                    double viewMinX = scoreViewController.getScoreView().emMultiply(view.getLeftBound()).doubleValue();
                    double viewMaxX = scoreViewController.getScoreView().emMultiply(view.getRightBound()).doubleValue();
                    minX = Math.min(minX, viewMinX);
                    maxX = Math.max(maxX, viewMaxX);
                }
                StaffView staffView = (StaffView) e.getKey().getView();
                if (staffView == null) {
                    throw new IM2Exception("The staff " + e.getKey().toString() + " has not a view");
                }
                // The drawn highlight and its record use the same span, so unhighlightSonority
                // removes exactly the area that was drawn.
                staffView.highlight(minX, maxX, highlightStrokeColor, highlightFillColor);
                vh.add(new Highlight(minX,maxX,staffView, soundingElements));
            }
            // Stored only after every staff has been drawn; an exception part way through leaves
            // the highlights already drawn on screen without a record here.
            highlights.put(selectedSonorityTime, vh);
        } catch (Exception ex) {
            Logger.getLogger(TonalAnalysisMainController.class.getName()).log(Level.SEVERE, null, ex);
            ShowError.show(scoreViewController, "Cannot get the time of the interacted event or show the possible chords", ex);
        }    		
    }

    private void unhighlightSonority(DurationalSymbolView target) {
        try {
            ScoreDurationalSymbol snc = target.getModelSymbol();
            long fromTime = snc.getTime();  
            // Looks up the highlights by the symbol's own onset, the same key highlightSonority
            // stored them under.
            ArrayList<Highlight> vh = highlights.get(fromTime);
            // There is nothing to remove when highlighting failed before storing its record.
            if (vh != null) {
                for (Highlight highlight: vh) {
                    highlight.getVerticalScoreDivisionView().unhighlight(highlight.getFromX(), highlight.getToX());
                }
            }
            // Clears the selection, so applying a chord does nothing until another note is
            // selected.
            selectedSonorityTime = -1;
            soundingElements = null;
        } catch (Exception ex) {
            Logger.getLogger(TonalAnalysisMainController.class.getName()).log(Level.SEVERE, null, ex);
            ShowError.show(scoreViewController, "Cannot get the time of the interacted event or show the possible chords", ex);
        }
    }
    
    //<editor-fold defaultstate="collapsed" desc="Possible chords">
        
    /**
     * 
     * @param time of the start of the sonority, used to find out whether it
     * is in the last bar (Picardy chord)
     * @param sonority Elements (none, some or all will be used).
     * @return every possible harmony of the sonority in every key
     */
    private ArrayList<PossibleHarmony> showAllPossibleTonalitiesAndChords(long time, List<ScoreDurationalSymbol> sonority) throws TonalAnalysisException, IM2Exception {

            boolean isLastChordForPicard = false;
            ScoreSong song =  scoreViewController.getScoreView().getScoreSong();
            Bar bar = song.getBarActiveAtTime(time);        
            // Tells the tonal function computation whether the sonority lies in the song's last
            // bar, where a Picardy chord is allowed.
            isLastChordForPicard = song.isLastBar(bar);

            // The TreeSet drops repeated pitches and keeps them sorted, so a pitch that sounds on
            // two staves counts once.
            TreeSet<ScientificPitch> pitches = new TreeSet<>();
            for (ScoreDurationalSymbol sds: sonority) {
                if (sds instanceof ScoreNote) {
                    ScoreNote sn = (ScoreNote) sds;
                    ScoreDurationalElementAnalysis ma = sn.getAnalysis(ScoreAnalysisKindsFactory.MELODIC);
                    //all notes or harmonics
                    if (ma != null && ma.getAnalysis() != null && !ma.getAnalysis().equals(MelodicAnalysisNoteKinds.HARMONIC.getAbbreviation())) {
                        // Only untagged notes and notes tagged harmonic take part; a note with any
                        // other melodic tag is left out of the chord search.
                        continue;
                    }
                    pitches.add(sn.getPitch().getPitch());
                }
            }
            
            
            ChordFinder cf = new ChordFinder(pitches);
            
            Set<TonalAnalysisChord> chords = cf.findChords();
            // Comes only from the harmony analysis, with no key signature fallback, so it may be
            // null; each row keeps it as its previous key.
            Key previousKey = getCurrentHarmonyKey(time);
            //Show the chords
            ArrayList<PossibleHarmony> result = new ArrayList<>();
            // Tries every chord in every key. Each pair gives one PossibleHarmony per tonal
            // function, and none when no function fits; for example, three fitting pairs with two
            // functions each give six rows.
            for (Key key: Keys.getKeys()) {
                for (TonalAnalysisChord chord: chords) {
                    Degree degree = TonalAnalyzer.computeDegree(chord, key);
                    // The membership degree is computed per key and stored on each row built from
                    // that pair.
                    double chordMembership = chord.computeMembershipDegree(key);
                    Set<ExplainedTonalFunction> tonalFunctions = TonalAnalyzer.computePossibleTonalFunctions(chord, key, degree, isLastChordForPicard);
                    
                    if (!tonalFunctions.isEmpty()) {
                        for (ExplainedTonalFunction tonalFunction: tonalFunctions) {
                            PossibleHarmony ph = new PossibleHarmony(previousKey, key, chord, degree, tonalFunction, chordMembership);
                            result.add(ph);
                        }
                    }
                }
            }
            
            return result;
	}

    
    /**
     * Init the table over the current score
     */
    private void initPossibleChordsTable() {
        // Each column reads one string from the row's ChordView and wraps it read-only, so cells
        // only display values; the group rows use the same getters.
        colKey.setCellValueFactory((TreeTableColumn.CellDataFeatures<ChordView, String> param)
            -> new ReadOnlyStringWrapper(param.getValue().getValue().getKeyString()));
        colDegree.setCellValueFactory((TreeTableColumn.CellDataFeatures<ChordView, String> param) 
            -> new ReadOnlyStringWrapper(param.getValue().getValue().getDegreeString()));
        colType.setCellValueFactory((TreeTableColumn.CellDataFeatures<ChordView, String> param)  
            -> new ReadOnlyStringWrapper(param.getValue().getValue().getChordTypeString()));
        colTonalFunction.setCellValueFactory((TreeTableColumn.CellDataFeatures<ChordView, String> param) 
            ->new ReadOnlyStringWrapper(param.getValue().getValue().getTonalFunctionString()));
        colNotes.setCellValueFactory((TreeTableColumn.CellDataFeatures<ChordView, String> param)
            -> new ReadOnlyStringWrapper(param.getValue().getValue().getChordPitchClassesString()));

        // The apply button is enabled only while a table row is selected.
        btnApplyChordToScore.disableProperty().bind(tvChords.getSelectionModel().selectedItemProperty().isNull());

        tvChords.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                // A double click applies the selected row, just as the button does.
                if (event.getClickCount() == 2) {
                    applySelectedChordToScore();
                }
            }
        });
    }    
 
    
    
    /**
     * Turns the selected table row into a Harmony at the highlighted onset. The harmony is written
     * only when it differs from the one already there, and the sounding notes are then retagged by
     * whether their pitch class is a chord tone.
     */
    protected void applySelectedChordToScore() {
        ReadOnlyObjectProperty<TreeItem<ChordView>> item = tvChords.getSelectionModel().selectedItemProperty();

        // Acts only on a leaf row, since group rows hold just a key, and only while a sonority is
        // highlighted.
        if (item.isNotNull().get() && selectedSonorityTime != -1 && item.get().isLeaf()) {
            try {
                PossibleHarmony possibleHarmony = item.get().getValue().harmonyProperty().get();                
                Harmony oldHarmony = scoreViewController.getScoreView().getScoreSong().getHarmonyWithOnsetOrNull(selectedSonorityTime);

                // Comes from harmony analysis only and may be null, which sends the code into the
                // modulation branch below.
                Key currentKey = getCurrentHarmonyKey(selectedSonorityTime);
                // Starts from the row's previous key, key, degree and chord type; the tonal
                // function, onset and root are set next.
                Harmony newHarmony = new Harmony(possibleHarmony.getPreviousKey(), possibleHarmony.getKey(), possibleHarmony.getDegree(), possibleHarmony.getChord().getChordType());
                newHarmony.setTonalFunction(possibleHarmony.getExplainedTonalFunction().getTonalFunction());
                // The harmony starts at the highlighted sonority's onset, the same time used to
                // look up the old harmony.
                newHarmony.setTime(selectedSonorityTime);
                newHarmony.setRoot(possibleHarmony.getChord().getRoot());
                // The score is touched only when the new harmony differs in active key, chord of
                // the degree, chord type or tonal function. Reapplying an equal chord leaves both
                // the harmony and the note tags unchanged.
                // A harmony made in the harmony dialog may lack a key, degree, chord type or function.
                if (oldHarmony == null
                        || !Objects.equals(oldHarmony.getActiveKey(), newHarmony.getActiveKey())
                        || oldHarmony.getDegree() == null
                        || !oldHarmony.getDegree().getActualChord().equals(newHarmony.getDegree().getActualChord())
                        || !Objects.equals(oldHarmony.getChordType(), newHarmony.getChordType())
                        || !Objects.equals(oldHarmony.getTonalFunction(), newHarmony.getTonalFunction())
                   ) 
                {
                    //tonicization, prolongation and modulation
                    if (currentKey != null && newHarmony.getActiveKey() != null && newHarmony.getActiveKey().equals(currentKey)) {
                        //If it is a prolongation or tonicization, the pivot key (previous key) is the current key, not the calculated one
                        newHarmony.setKeyChange(null);
                        newHarmony.setPreviousKey(currentKey);                        
                    }else {
                        // A different key, or no current key at all, counts as a modulation, so
                        // chord tones are computed in the new active key.
                        currentKey = newHarmony.getActiveKey();
                    }
                    
                    //Identify notes of the chord
                    List<PitchClass> pitchesInHarmony = newHarmony.computeChordPitchClassesUsingKeyAndDegree(currentKey, MotionDirection.ASCENDING);
                    // The harmony is written before the notes are tagged. changeHarmony reports
                    // its own errors without throwing, so tagging still runs if the replace
                    // failed.
                    changeHarmony(oldHarmony, newHarmony);
                    //Marcar el analisis de las notas seleccionadas
                    for (ScoreDurationalSymbol sds: soundingElements) {
                        if (sds instanceof ScoreNote) {
                            ScoreNote note = (ScoreNote) sds;
                            boolean ok = true;
                            if (pitchesInHarmony.contains(note.getPitch().getPitch().getPitchClass())) {
                                // The user's MELODIC tag is left untouched on chord tones; only
                                // MELODIC_COMPUTED is set.
                                note.setAnalysis(ScoreAnalysisKindsFactory.MELODIC_COMPUTED, MelodicAnalysisNoteKinds.HARMONIC.getAbbreviation());
                            }else {
                                //Borrar el melodic analysis si es que es de este tipo
                                ScoreDurationalElementAnalysis a = note.getAnalysis(ScoreAnalysisKindsFactory.MELODIC);
                                if (a != null && a.getAnalysis().equals(MelodicAnalysisNoteKinds.HARMONIC.getAbbreviation())) {
                                    note.removeAnalsysis(ScoreAnalysisKindsFactory.MELODIC);
                                }
                                //Borrar el melodic computed analysis si es que es de este tipo
                                ScoreDurationalElementAnalysis ca = note.getAnalysis(ScoreAnalysisKindsFactory.MELODIC_COMPUTED);
                                if (ca != null && ca.getAnalysis().equals(MelodicAnalysisNoteKinds.HARMONIC.getAbbreviation())) {
                                    note.removeAnalsysis(ScoreAnalysisKindsFactory.MELODIC_COMPUTED);
                                }                             }
                     
                        }
                    }
                    //end of Identify notes of the chord
                }                
            } catch (Exception ex) {
                Logger.getLogger(TonalAnalysisMainController.class.getName()).log(Level.SEVERE, null, ex);
                ShowError.show(this, "Cannot apply selected chord to score", ex);
            }  
        }
    }

    /**
     * Every harmony edit in this class goes through the song's replace. Failures are shown rather
     * than thrown, so callers carry on after a failed edit.
     */
    protected void changeHarmony(Harmony oldHarmony, Harmony newHarmony) {
        try {
            scoreViewController.getScoreView().getScoreSong().replace(oldHarmony, newHarmony );
        } catch (Exception ex) {
            Logger.getLogger(TonalAnalysisMainController.class.getName()).log(Level.SEVERE, null, ex);
            ShowError.show(this, "Cannot rebuild after applying the changes of the harmony", ex);
        }            
    }

    @FXML
    private void handleApplyChordToScore(ActionEvent event) {
        applySelectedChordToScore();    
    }

    /**
     * Rebuilds the whole chord table for the sonority at the given time from soundingElements,
     * which must already hold that sonority.
     */
    private void fillPossibleChordsTable( long time) throws TonalAnalysisException, IM2Exception {
        ArrayList<PossibleHarmony> possibilities = showAllPossibleTonalitiesAndChords(time, this.soundingElements);
        
        //The current key
        Key currentKey = getCurrentHarmonyKeyOrKeySignature(time);
        
        // Order and duplicate removal follow ChordView's natural order, so rows that compare as
        // equal collapse into one.
        TreeSet<ChordView> chordViews = new TreeSet<>();
        for (PossibleHarmony possibility: possibilities) {
            chordViews.add(new ChordView(currentKey, possibility));
        }
        
        // A new root replaces the old tree, dropping every earlier row.
        tvChords.setRoot(new TreeItem<>(new ChordView()));
        tvChords.getRoot().setExpanded(true);
        
        Key lastKey = null;
        TreeItem<ChordView> lastRoot = null;
        for (ChordView chordView:  chordViews) {
            // A new group row starts whenever the key differs from the previous row's key. A key
            // therefore forms a single group only if the ordering keeps its rows together; for
            // example, rows in keys C, C, G give two groups with two leaves and one leaf.
            if (lastRoot == null || !chordView.harmonyProperty().getValue().getKey().equals(lastKey)) {
                lastKey = chordView.harmonyProperty().getValue().getKey();
                lastRoot = new TreeItem<> (new ChordView(lastKey));
                lastRoot.setExpanded(true);
                tvChords.getRoot().getChildren().add(lastRoot);
            }
            lastRoot.getChildren().add(new TreeItem<ChordView> (chordView));                
        }
    }

    /**
     * Remove superfluous chords that are subsets of others
     * @param result 
     */
    private void removeSubsetsInChordList(ArrayList<Harmony> result) {
        // Compares each pair once, index i before j, and marks whichever harmony is a subset of
        // the other. For A ⊂ B ⊂ C, A is marked twice and B once; removing A a second time finds
        // nothing, so only C remains.
        ArrayList<Harmony> toRemove = new ArrayList<>();
        for (int i=0; i < result.size(); i++) {
            for (int j=i+1; j < result.size(); j++) {
                if (result.get(i).isSubsetOf(result.get(j))) {
                    toRemove.add(result.get(i));
                }else if (result.get(j).isSubsetOf(result.get(i))) {
                    toRemove.add(result.get(j));
                }
            }
        }
        for (Harmony r: toRemove) {
            result.remove(r);
        }
    }
    
    private Key getCurrentHarmonyKeyOrKeySignature(long time) throws IM2Exception {
        ScoreSong song = scoreViewController.getScoreView().getScoreSong();
        // The harmony analysis key wins, and the key active at that time is the fallback; the
        // result may still be null.
        Key key = song.findCurrentKeyInHarmony(time);
        if (key == null) {
            key = song.getActiveKeyAtTimeOrNull(time);
        }      
        return key;
    }

    private Key getCurrentHarmonyKey(long time) throws IM2Exception {
        ScoreSong song = scoreViewController.getScoreView().getScoreSong();
        // Has no key signature fallback, unlike getCurrentHarmonyKeyOrKeySignature.
        return song.findCurrentKeyInHarmony(time);
    }

    private void removeHarmony(long time) throws IM2Exception, NotationException {
        ScoreSong song = scoreViewController.getScoreView().getScoreSong();
        // Only a harmony that starts exactly at this time is looked up for removal.
        Harmony h = song.getHarmonyWithOnsetOrNull(time);
        song.removeHarmony(h);        
    }

    private void toggleSubkeyEnd(ScoreAnalysisHookView analysisHookView) {
        toggleSubkey(analysisHookView, false);
    }

    private void toggleSubkeyStart(ScoreAnalysisHookView analysisHookView) {
        toggleSubkey(analysisHookView, true);
    }

    private void toggleSubkey(ScoreAnalysisHookView analysisHookView, boolean start) {
        Harmony h = scoreViewController.getScoreView().getScoreSong().getHarmonyWithOnsetOrNull(analysisHookView.getModelSymbol().getTime());
        if (h != null) {
            // Copies the harmony and flips only the chosen flag, so the toggle goes through
            // changeHarmony like any other edit; nothing happens when no harmony starts at the
            // hook's time.
            Harmony toggled = h.copy();
            if (start) {
                toggled.setSubkeyStart(!h.isSubkeyStart());
            } else {
                toggled.setSubkeyEnd(!h.isSubkeyEnd());
            }
            changeHarmony(h, toggled);
        }
    }
    @FXML
    private void handleZoomIn(ActionEvent event) {
        try {
            // Zooms the selected tab's score only; a failure is logged and shown.
            scoreViewController.zoomIn();
        } catch (NotationGUIException ex) {
            Logger.getLogger(TonalAnalysisMainController.class.getName()).log(Level.SEVERE, null, ex);
            ShowError.show(this, "Cannot zoom in", ex);
        }
    }
    
    @FXML
    private void handleZoomOut(ActionEvent event) {
        try {
            scoreViewController.zoomOut();
        } catch (NotationGUIException ex) {
            Logger.getLogger(TonalAnalysisMainController.class.getName()).log(Level.SEVERE, null, ex);
            ShowError.show(this, "Cannot zoom out", ex);
        }
    }    
    //</editor-fold>

    @FXML
    private void handleLoadModel(ActionEvent event) {
        // Delegates to the overridable hook.
        doLoadModel();
    }

    @FXML
    private void handleTrainModel(ActionEvent event) {
        
    }

    /**
     * Does nothing here; handleLoadModel calls it, so a subclass that overrides it supplies the
     * model loading.
     */
    protected void doLoadModel() {
    }

    /**
     * Records one drawn highlight: the scaled span on a staff view together with the sonority's
     * elements at the time it was drawn.
     */
    private class Highlight {
        
        double fromX;
        double toX;
        VerticalScoreDivisionView verticalScoreDivisionView;
        ArrayList<ScoreDurationalSymbol> notes;

        public Highlight(double fromX, double toX, VerticalScoreDivisionView verticalScoreDivisionView, List<ScoreDurationalSymbol> notes) {
            this.fromX = fromX;
            this.toX = toX;
            this.verticalScoreDivisionView = verticalScoreDivisionView;
            // Copies the list, so the record keeps its elements even if the source list changes
            // later.
            this.notes = new ArrayList<>(notes);
        }

        public double getFromX() {
            return fromX;
        }

        public double getToX() {
            return toX;
        }

        public VerticalScoreDivisionView getVerticalScoreDivisionView() {
            return verticalScoreDivisionView;
        }

        public ArrayList<ScoreDurationalSymbol> getNotes() {
            return notes;
        }     
    }
}
