// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.tonalanalysis.academic;

import es.ua.dlsi.im2.io.ImportException;
import es.ua.dlsi.im2.model.IM2Exception;
import es.ua.dlsi.im2.model.IProgressObserver;
import es.ua.dlsi.im2.model.score.modern.ModernSong;
import es.ua.dlsi.im2.tonalanalysis.TonalAnalysisException;

import java.io.File;
import java.io.IOException;

/**
 * A melodic analyzer that learns a Weka J48 tree and checks its proposals against the rules of
 * each kind.
 */
public class MelodicAnalyzerWeka extends MelodicAnalyzerMachineLearning {
    public static boolean debug = false;

    @Override
    public String getName() {
        return "J48_ViolationRules";
    }

    @Override
    public void learn(File folder, IProgressObserver progressObserver) throws MelodicAnalysisException, IM2Exception, ImportException, IOException {
        // TODO
    }

    public void saveInstances(File file) throws IOException {
        // TODO
    }

    public void loadInstances(File file) throws TonalAnalysisException {
        // TODO
    }

    @Override
    public void melodicAnalysis(ModernSong song, IProgressObserver progressObserver) throws MelodicAnalysisException {
        // TODO
    }
}
