// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.tonalanalysis.academic;

import es.ua.dlsi.im2.tonalanalysis.TonalAnalysisException;

public class MelodicAnalyzerFactory {
    public static MelodicAnalyzer create(String name) throws TonalAnalysisException {
        if ("J48_ViolationRules".equals(name)) {
            return new MelodicAnalyzerWeka();
        }
        throw new TonalAnalysisException("Unknown melodic analyzer: " + name);
    }
}
