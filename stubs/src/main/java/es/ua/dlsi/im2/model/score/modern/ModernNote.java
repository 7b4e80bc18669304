// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.model.score.modern;

import es.ua.dlsi.im2.model.PitchClass;
import es.ua.dlsi.im2.model.ScientificPitch;
import es.ua.dlsi.im2.model.score.ScoreNote;

import java.util.HashMap;
import java.util.Map;

/**
 * A note that also carries decorations: objects that analyzers attach to it, one for each class.
 */
public class ModernNote extends ScoreNote {
    private final Map<Class<?>, Object> decorations = new HashMap<>();

    public ModernNote(long time, long duration, ScientificPitch pitch) {
        super(time, duration, pitch);
    }

    public PitchClass getPitchClass() {
        return getPitch().getPitch().getPitchClass();
    }

    public Object getDecoration(Class<?> decorationClass) {
        return decorations.get(decorationClass);
    }

    public void setDecoration(Object decoration) {
        decorations.put(decoration.getClass(), decoration);
    }
}
