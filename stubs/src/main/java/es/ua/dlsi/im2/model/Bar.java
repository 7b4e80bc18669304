// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.model;

/**
 * A measure: its number, onset, duration and time signature.
 */
public class Bar {
    private final int number;
    private final long time;
    private final long duration;
    private final int beats;
    private final int beatType;

    public Bar(int number, long time, long duration, int beats, int beatType) {
        this.number = number;
        this.time = time;
        this.duration = duration;
        this.beats = beats;
        this.beatType = beatType;
    }

    public int getNumber() {
        return number;
    }

    public long getTime() {
        return time;
    }

    public long getDuration() {
        return duration;
    }

    public long getEndTime() {
        return time + duration;
    }

    public int getBeats() {
        return beats;
    }

    public int getBeatType() {
        return beatType;
    }

    @Override
    public String toString() {
        return "Bar " + number;
    }
}
