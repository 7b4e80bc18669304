// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.model.score;

import es.ua.dlsi.im2.model.ScientificPitch;

/**
 * The pitch written for a note.
 */
public class ScorePitch {
    private final ScientificPitch pitch;

    public ScorePitch(ScientificPitch pitch) {
        this.pitch = pitch;
    }

    public ScientificPitch getPitch() {
        return pitch;
    }

    @Override
    public String toString() {
        return pitch.toString();
    }
}
