// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.tonalanalysis;

import es.ua.dlsi.im2.tonalanalysis.academic.MelodicAnalyzer;
import es.ua.dlsi.im2.tonalanalysis.academic.scoreanalysiskinds.MelodicAnalysisNoteKinds;

/** A kind proposed for a note, by a classifier (null: a rule or the user), with its rule and comment. */
public record NoteMelodicAnalysis(MelodicAnalysisNoteKinds kind, double confidence, MelodicAnalyzer classifier, String rule, String comment) {
    public MelodicAnalysisNoteKinds getKind() {
        return kind;
    }

    public double getConfidence() {
        return confidence;
    }

    public MelodicAnalyzer getClassifier() {
        return classifier;
    }

    public String getRule() {
        return rule;
    }

    public String getComment() {
        return comment;
    }
}
