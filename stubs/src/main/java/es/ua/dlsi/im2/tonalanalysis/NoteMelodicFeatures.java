// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.tonalanalysis;

import es.ua.dlsi.im2.tonalanalysis.academic.MelodicFeatures;

import java.util.EnumMap;
import java.util.Map;

/** The values of the features of one note. */
public class NoteMelodicFeatures {
    private final Map<MelodicFeatures, Object> features = new EnumMap<>(MelodicFeatures.class);

    public Map<MelodicFeatures, Object> getFeatures() {
        return features;
    }
}
