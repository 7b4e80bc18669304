// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.tonalanalysis.academic;

import es.ua.dlsi.im2.model.IProgressObserver;
import es.ua.dlsi.im2.model.score.*;
import es.ua.dlsi.im2.model.score.modern.*;
import es.ua.dlsi.im2.notation.Staff;
import es.ua.dlsi.im2.tonalanalysis.NoteMelodicAnalysisDecoration;

/** Tags the notes of a song with their melodic kind. */
public abstract class MelodicAnalyzer {
    protected boolean prefixValidation;

    public abstract String getName();

    /** Puts a NoteMelodicAnalysisDecoration on every note; the observer may be null. */
    public abstract void melodicAnalysis(ModernSong song, IProgressObserver progressObserver) throws MelodicAnalysisException;

    public void setPrefixValidation(boolean prefixValidation) {
        this.prefixValidation = prefixValidation;
    }

    /**
     * Sets each note's tag of that kind, where it differs, to its merged best kind (the user's first
     * if manualFirst); with clearUndecorated a note with no decoration loses it.
     */
    public static void copyMelodicAnalysesDecorationToAnalyses(ModernSong song, Class<?> decorationClass, ScoreAnalysisKind kind, boolean clearUndecorated, boolean manualFirst) throws MelodicAnalysisException {
        for (Staff staff : song.getStaves()) {
            for (ScoreDurationalSymbol s : staff.getSymbols()) {
                if (s instanceof ModernNote n) {
                    NoteMelodicAnalysisDecoration d = (NoteMelodicAnalysisDecoration) n.getDecoration(decorationClass);
                    ScoreDurationalElementAnalysis a = n.getAnalysis(kind);
                    String v = d == null ? null : (manualFirst ? d.getKind() : d.getMergedMelodicAnalysis().getBest()).getAbbreviation();
                    if (v == null && clearUndecorated) {
                        n.removeAnalsysis(kind);
                    } else if (v != null && (a == null || !v.equals(a.getAnalysis()))) {
                        n.setAnalysis(kind, v);
                    }
                }
            }
        }
    }
}
