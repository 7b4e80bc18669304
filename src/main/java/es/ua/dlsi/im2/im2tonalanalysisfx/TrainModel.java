package es.ua.dlsi.im2.im2tonalanalysisfx;

import es.ua.dlsi.im2.io.ImportException;
import es.ua.dlsi.im2.model.IM2Exception;
import es.ua.dlsi.im2.model.IProgressObserver;
import es.ua.dlsi.im2.tonalanalysis.TonalAnalysisException;
import es.ua.dlsi.im2.tonalanalysis.academic.MelodicAnalysisException;
import es.ua.dlsi.im2.tonalanalysis.academic.MelodicAnalyzerMachineLearning;
import es.ua.dlsi.im2.tonalanalysis.academic.MelodicAnalyzerWeka;

import java.io.File;
import java.io.IOException;

/**
 * Pairs a classifier from MelodicAnalyzerGUIFactory with a training folder. setTrainingFolder must
 * run before train. train learns from that folder and writes the learned instances to the given
 * file.
 */
public class TrainModel {
    MelodicAnalyzerMachineLearning analyzer;
    File trainingFolder;

    public TrainModel() throws TonalAnalysisException {
        // Throws TonalAnalysisException when the factory cannot create the classifier, so no
        // TrainModel is built.
        analyzer = MelodicAnalyzerGUIFactory.createClassifier();
    }

    void setTrainingFolder(File folder) {
        this.trainingFolder = folder;
    }

    void train(File f, IProgressObserver po) throws MelodicAnalysisException, IM2Exception, ImportException, IOException {
        // Learns from the folder stored by setTrainingFolder, then saves through
        // MelodicAnalyzerWeka. So the factory's classifier must be of that class.
        analyzer.learn(trainingFolder, null);
        ((MelodicAnalyzerWeka)analyzer).saveInstances(f);
    }

}
