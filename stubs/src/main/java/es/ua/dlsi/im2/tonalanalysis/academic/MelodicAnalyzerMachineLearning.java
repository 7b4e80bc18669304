// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.tonalanalysis.academic;

import es.ua.dlsi.im2.model.IM2Exception;
import es.ua.dlsi.im2.model.IProgressObserver;

import java.io.File;
import java.io.IOException;

/** A melodic analyzer that learns from tagged scores. */
public abstract class MelodicAnalyzerMachineLearning extends MelodicAnalyzer {
    /** Learns from the tagged MusicXML scores of the folder; the observer may be null. */
    public abstract void learn(File folder, IProgressObserver progressObserver) throws MelodicAnalysisException, IM2Exception, IOException;
}
