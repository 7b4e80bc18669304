// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.tonalanalysis;

import es.ua.dlsi.im2.tonalanalysis.academic.scoreanalysiskinds.MelodicAnalysisNoteKinds;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** The value of each kind once a note's analyses are merged, best first. */
public class MergedMelodicAnalysis {
    private final Map<MelodicAnalysisNoteKinds, Double> values = new EnumMap<>(MelodicAnalysisNoteKinds.class);

    public Map<MelodicAnalysisNoteKinds, Double> getValues() {
        return values;
    }

    public List<Map.Entry<MelodicAnalysisNoteKinds, Double>> getValuesSorted() {
        List<Map.Entry<MelodicAnalysisNoteKinds, Double>> result = new ArrayList<>(values.entrySet());
        result.sort((a, b) -> Double.compare(b.getValue(), a.getValue()));
        return result;
    }

    public MelodicAnalysisNoteKinds getBest() {
        return getValuesSorted().get(0).getKey();
    }
}
