// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.model.score;

import es.ua.dlsi.im2.notation.INotationView;
import es.ua.dlsi.im2.notation.Staff;

/**
 * A note or rest on a staff, with its onset and duration in ticks (ScoreSong.RESOLUTION a quarter).
 */
public abstract class ScoreDurationalSymbol {
    private final long time;
    private final long duration;
    private int voice = 1;
    private Staff staff;
    private INotationView view;

    protected ScoreDurationalSymbol(long time, long duration) {
        this.time = time;
        this.duration = duration;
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

    public int getVoice() {
        return voice;
    }

    public void setVoice(int voice) {
        this.voice = voice;
    }

    public Staff getStaff() {
        return staff;
    }

    public void setStaff(Staff staff) {
        this.staff = staff;
    }

    /** The song of its staff, or null. */
    public ScoreSong getSong() {
        return staff == null ? null : staff.getSong();
    }

    public INotationView getView() {
        return view;
    }

    public void setView(INotationView view) {
        this.view = view;
    }

    public abstract String toSimpleString();

    @Override
    public String toString() {
        return toSimpleString();
    }
}
