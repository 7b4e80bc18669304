// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.tonalanalysis;

import es.ua.dlsi.im2.tonalanalysis.academic.scoreanalysiskinds.MelodicAnalysisNoteKinds;

import java.util.ArrayList;
import java.util.List;

/** What the melodic analyzer puts on a note: its analyses, their merge and the note's features. */
public class NoteMelodicAnalysisDecoration {
    private final List<NoteMelodicAnalysis> analyses = new ArrayList<>();
    private final MergedMelodicAnalysis mergedMelodicAnalysis = new MergedMelodicAnalysis();
    private final NoteMelodicFeatures features;
    private MelodicAnalysisNoteKinds manualKind;
    private boolean prefixValidation;

    public NoteMelodicAnalysisDecoration(NoteMelodicFeatures features) {
        this.features = features;
    }

    public List<NoteMelodicAnalysis> getAnalyses() {
        return analyses;
    }

    public MergedMelodicAnalysis getMergedMelodicAnalysis() {
        return mergedMelodicAnalysis;
    }

    public NoteMelodicFeatures getFeatures() {
        return features;
    }

    public boolean isManuallyChangedOrPropagated() {
        return manualKind != null;
    }

    public boolean isPrefixValidation() {
        return prefixValidation;
    }

    /** The kind the user set; with prefix validation the notes before it count as validated. */
    public void setManualMelodicAnalysis(MelodicAnalysisNoteKinds kind, boolean prefixValidation) {
        this.manualKind = kind;
        this.prefixValidation = prefixValidation;
    }

    /** The user's kind, else the best merged one. */
    public MelodicAnalysisNoteKinds getKind() {
        return manualKind != null ? manualKind : mergedMelodicAnalysis.getBest();
    }
}
