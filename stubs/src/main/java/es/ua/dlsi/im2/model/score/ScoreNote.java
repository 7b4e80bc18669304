// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.model.score;

import es.ua.dlsi.im2.model.ScientificPitch;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A note with one analysis value for each analysis kind. Each change is announced to the song.
 */
public class ScoreNote extends ScoreDurationalSymbol {
    private final ScorePitch pitch;
    private final Map<ScoreAnalysisKind, ScoreDurationalElementAnalysis> analyses = new LinkedHashMap<>();

    public ScoreNote(long time, long duration, ScientificPitch pitch) {
        super(time, duration);
        this.pitch = new ScorePitch(pitch);
    }

    public ScorePitch getPitch() {
        return pitch;
    }

    public ScoreDurationalElementAnalysis getAnalysis(ScoreAnalysisKind kind) {
        return analyses.get(kind);
    }

    public Collection<ScoreDurationalElementAnalysis> getAnalyses() {
        return analyses.values();
    }

    public void setAnalysis(ScoreAnalysisKind kind, String value) {
        ScoreDurationalElementAnalysis old = analyses.put(kind, new ScoreDurationalElementAnalysis(kind, value));
        changed(kind, old, analyses.get(kind));
    }

    public void removeAnalsysis(ScoreAnalysisKind kind) {
        ScoreDurationalElementAnalysis old = analyses.remove(kind);
        if (old != null) {
            changed(kind, old, null);
        }
    }

    private void restore(ScoreAnalysisKind kind, ScoreDurationalElementAnalysis value) {
        ScoreDurationalElementAnalysis old = value == null ? analyses.remove(kind) : analyses.put(kind, value);
        changed(kind, old, value);
    }

    private void changed(ScoreAnalysisKind kind, ScoreDurationalElementAnalysis old, ScoreDurationalElementAnalysis now) {
        if (getSong() != null) {
            getSong().fireChanged(() -> restore(kind, old), () -> restore(kind, now));
        }
    }

    @Override
    public String toSimpleString() {
        return pitch + "@" + getTime();
    }
}
