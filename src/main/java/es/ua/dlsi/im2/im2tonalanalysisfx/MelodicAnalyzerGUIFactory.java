/*
 * Creates the melodic classifier used by the GUI by asking the factory for a named analyzer and
 * casting it to the machine-learning type; a different type raises ClassCastException.
 */
package es.ua.dlsi.im2.im2tonalanalysisfx;

import es.ua.dlsi.im2.tonalanalysis.TonalAnalysisException;
import es.ua.dlsi.im2.tonalanalysis.academic.MelodicAnalyzerFactory;
import es.ua.dlsi.im2.tonalanalysis.academic.MelodicAnalyzerMachineLearning;

public class MelodicAnalyzerGUIFactory {
    public static final MelodicAnalyzerMachineLearning createClassifier() throws TonalAnalysisException {
        return (MelodicAnalyzerMachineLearning) MelodicAnalyzerFactory.create("J48_ViolationRules");
    }
}
