/*
 * Holds one candidate reading of a chord: the key it is read in, the key before it, the chord, its
 * degree, its explained tonal function and how strongly the chord belongs to the key. ChordView
 * wraps it for display and sorting, using the key, chord, function and membership degree.
 */
package es.ua.dlsi.im2.im2tonalanalysisfx;

import es.ua.dlsi.im2.model.Degree;
import es.ua.dlsi.im2.model.Key;
import es.ua.dlsi.im2.tonalanalysis.academic.ExplainedTonalFunction;
import es.ua.dlsi.im2.tonalanalysis.academic.TonalAnalysisChord;

/**
 * A possible harmony
 */
public class PossibleHarmony {
    Key key;
    Key previousKey;
    TonalAnalysisChord chord;
    Degree degree;
    ExplainedTonalFunction explainedTonalFunction;
    /**
     * When key order and key are equal, ChordView sorts higher values first.
     */
    double chordToKeyMembershipDegree;

    /**
     * previousKey is the first argument and key the second; the last argument is stored as
     * chordToKeyMembershipDegree.
     */
    public PossibleHarmony(Key previousKey, Key key, TonalAnalysisChord chord, Degree degree, ExplainedTonalFunction explainedTonalFunction, double membershipDegree) {
        this.key = key;
        this.previousKey = previousKey;
        this.chord = chord;
        this.degree = degree;
        this.explainedTonalFunction = explainedTonalFunction;
        this.chordToKeyMembershipDegree = membershipDegree;
    }

    public Key getKey() {
        return key;
    }

    public Key getPreviousKey() {
        return previousKey;
    }

    public TonalAnalysisChord getChord() {
        return chord;
    }

    public Degree getDegree() {
        return degree;
    }

    public ExplainedTonalFunction getExplainedTonalFunction() {
        return explainedTonalFunction;
    }

    public double getChordToKeyMembershipDegree() {
        return chordToKeyMembershipDegree;
    }

    @Override
    public String toString() {
        return "PossibleHarmony{" +
                "key=" + key +
                ", previousKey=" + previousKey +
                ", chord=" + chord +
                ", degree=" + degree +
                ", explainedTonalFunction=" + explainedTonalFunction +
                ", chordToKeyMembershipDegree=" + chordToKeyMembershipDegree +
                '}';
    }
}
