// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.tonalanalysis.academic;

import es.ua.dlsi.im2.model.score.ScoreAnalysisKind;
import es.ua.dlsi.im2.model.IProgressObserver;
import es.ua.dlsi.im2.model.score.modern.ModernSong;

/**
 * Tags the notes of a song with their melodic kind.
 */
public abstract class MelodicAnalyzer {
    public abstract String getName();

    /** Puts a NoteMelodicAnalysisDecoration on every note; the observer may be null. */
    public abstract void melodicAnalysis(ModernSong song, IProgressObserver progressObserver) throws MelodicAnalysisException;

    public void setPrefixValidation(boolean prefixValidation) {
        // TODO
    }

    /** Turns the notes' decorations into their tags of that kind. */
    public static void copyMelodicAnalysesDecorationToAnalyses(ModernSong song, Class<?> decorationClass, ScoreAnalysisKind kind, boolean a, boolean b) throws MelodicAnalysisException {
        // TODO
    }
}
