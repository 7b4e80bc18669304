// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.tonalanalysis;

import es.ua.dlsi.im2.tonalanalysis.academic.MelodicAnalyzer;
import es.ua.dlsi.im2.tonalanalysis.academic.scoreanalysiskinds.MelodicAnalysisNoteKinds;

/**
 * One analysis of a note: a kind with its confidence, who proposed it (null: a rule or the user),
 * and the rule and comment that explain it.
 */
public class NoteMelodicAnalysis {
    private final MelodicAnalysisNoteKinds kind;
    private final double confidence;
    private final MelodicAnalyzer classifier;
    private final String rule;
    private final String comment;

    public NoteMelodicAnalysis(MelodicAnalysisNoteKinds kind, double confidence, MelodicAnalyzer classifier, String rule, String comment) {
        this.kind = kind;
        this.confidence = confidence;
        this.classifier = classifier;
        this.rule = rule;
        this.comment = comment;
    }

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
