/*
 * Builds a side panel for one note's melodic analysis. It optionally starts with a grid of merged
 * scores per note kind, followed by an accordion whose first pane lists the note's features and
 * whose further panes each show one analysis with its rule and comment. Everything is built once
 * in the constructor from the decoration; callers place getRoot() and can use getWidth() for
 * layout.
 */
package es.ua.dlsi.im2.im2tonalanalysisfx;

import es.ua.dlsi.im2.tonalanalysis.MergedMelodicAnalysis;
import es.ua.dlsi.im2.tonalanalysis.NoteMelodicAnalysis;
import es.ua.dlsi.im2.tonalanalysis.NoteMelodicAnalysisDecoration;
import es.ua.dlsi.im2.tonalanalysis.academic.MelodicFeatures;
import es.ua.dlsi.im2.tonalanalysis.academic.scoreanalysiskinds.MelodicAnalysisNoteKinds;

import java.text.DecimalFormat;
import java.util.Map;

import javafx.scene.Node;
import javafx.scene.control.Accordion;
import javafx.scene.control.Label;
import javafx.scene.control.Separator;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;

public class MelodicAnalysisView {
    VBox vbox;
    Accordion accordion;
    private static final double WIDTH = 300;

    NoteMelodicAnalysisDecoration noteMelodicAnalysisDecoration;

    public MelodicAnalysisView(NoteMelodicAnalysisDecoration noteMelodicAnalysisDecoration) {
        this.noteMelodicAnalysisDecoration = noteMelodicAnalysisDecoration;

        // The merged grid is added before the accordion, so it appears above it.
        vbox = new VBox(10);
        initMergedResult();

        accordion = new Accordion();
        vbox.getChildren().add(accordion);

        // Called before the analysis panes are added, so Features is the first pane, and it is the
        // one left expanded.
        initFeatures();
        for (NoteMelodicAnalysis a: noteMelodicAnalysisDecoration.getAnalyses()) {
            TitledPane tp = new TitledPane();
            initPane(tp, a);
            accordion.getPanes().add(tp);
        }
    }

    private void initPane(TitledPane tp, NoteMelodicAnalysis a) {
        if (a.getClassifier() != null) {
            // The title reads kind (confidence) @ classifier name, dropping the classifier part
            // when there is none.
            tp.setText(a.getKind() + " (" + a.getConfidence() + ") @ " + a.getClassifier().getName());
        } else {
            tp.setText(a.getKind() + " (" + a.getConfidence() + ")");
        }

        // Rule and comment wrap at WIDTH so the pane does not grow wider than the panel.
        Text rule = new Text(a.getRule());
        rule.setWrappingWidth(WIDTH);
        Text comment = new Text(a.getComment());
        comment.setWrappingWidth(WIDTH);
        Separator separator = new Separator();
        separator.setPrefWidth(WIDTH);
        VBox paneContent = new VBox();
        paneContent.getChildren().addAll(rule, separator, comment);

        tp.setContent(paneContent);
    }

    public Node getRoot() {
        return vbox;
    }

    public double getWidth() {
        return WIDTH;
    }

    /**
     * Shows at most three decimals and no trailing zeros: 0.12345 becomes 0.123 and 2.0 becomes 2.
     */
    static final DecimalFormat df = new DecimalFormat("#.###");
    private void initMergedResult() {
        // Scores are shown only for analyses that were neither changed by hand nor propagated;
        // otherwise no grid is added at all.
        if (!noteMelodicAnalysisDecoration.isManuallyChangedOrPropagated()) {
            GridPane grid = new GridPane();
            grid.setHgap(10);
            grid.setVgap(10);
            vbox.getChildren().add(grid);

            MergedMelodicAnalysis merge = noteMelodicAnalysisDecoration.getMergedMelodicAnalysis();
            int i = 0;
            // One row per kind, in the order getValuesSorted returns, with the name in column 0
            // and the score in column 1.
            for (Map.Entry<MelodicAnalysisNoteKinds, Double> m : merge.getValuesSorted()) {
                grid.add(new Label(m.getKey().name()), 0, i);
                grid.add(new Label(df.format(m.getValue())), 1, i);
                i++;
            }
        }
    }
    private void initFeatures() {

        GridPane grid = new GridPane();
        grid.setHgap(10);
        grid.setVgap(10);
        TitledPane tp = new TitledPane("Features", grid);
        accordion.getPanes().add(tp);

        int row = 0;
        for (Map.Entry<MelodicFeatures, Object> entry : noteMelodicAnalysisDecoration.getFeatures().getFeatures().entrySet()) {
            grid.add(new Label(entry.getKey().name()), 0, row);
            String valueStr;
            // Missing values show as a dash, numbers go through df, and anything else uses
            // toString.
            if (entry.getValue() == null) {
                valueStr = "-";
            } else {
                if (entry.getValue() instanceof Number) {
                    valueStr = df.format(entry.getValue());
                } else {
                    valueStr = entry.getValue().toString();
                }
            }
            grid.add(new Label(valueStr), 1, row);
            row++;
        }

        accordion.setExpandedPane(tp);
    }
}
