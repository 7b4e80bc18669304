// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.model.score;

import es.ua.dlsi.im2.model.Harmony;

/**
 * An onset of a song where a harmony can be set.
 */
public class ScoreAnalysisHook {
    private final ScoreSong song;
    private final long time;

    public ScoreAnalysisHook(ScoreSong song, long time) {
        this.song = song;
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    /** The harmony with this onset, or null. */
    public Harmony getHarmony() {
        return song.getHarmonyWithOnsetOrNull(time);
    }
}
