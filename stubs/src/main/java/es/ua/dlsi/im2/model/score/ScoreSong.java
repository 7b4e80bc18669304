// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.model.score;

import es.ua.dlsi.im2.model.Bar;
import es.ua.dlsi.im2.model.Harmony;
import es.ua.dlsi.im2.model.Key;
import es.ua.dlsi.im2.notation.Staff;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A score: staves of notes and rests, bars, key signatures and the harmonies of its onsets. Each
 * change of a harmony or of a note's analysis is announced to the listeners with its undo and redo.
 */
public class ScoreSong {
    /** Ticks in a quarter note. */
    public static final int RESOLUTION = 960;

    /** Told of each change, with what undoes and redoes it. */
    public interface SongListener {
        void songChanged(Runnable undo, Runnable redo);
    }

    private final List<Staff> staves = new ArrayList<>();
    private final List<Bar> bars = new ArrayList<>();
    private final TreeMap<Long, Key> keySignatures = new TreeMap<>();
    private final TreeMap<Long, Harmony> harmonies = new TreeMap<>();
    private final List<SongListener> listeners = new ArrayList<>();

    public void addListener(SongListener listener) {
        listeners.add(listener);
    }

    public void fireChanged(Runnable undo, Runnable redo) {
        for (SongListener l : new ArrayList<>(listeners)) {
            l.songChanged(undo, redo);
        }
    }

    public void addStaff(Staff staff) {
        staff.setSong(this);
        staves.add(staff);
    }

    public List<Staff> getStaves() {
        return staves;
    }

    public void addBar(Bar bar) {
        bars.add(bar);
    }

    public List<Bar> getBars() {
        return bars;
    }

    public void addKeySignature(long time, Key key) {
        keySignatures.put(time, key);
    }

    public TreeMap<Long, Key> getKeySignatures() {
        return keySignatures;
    }

    /** Adds a harmony at its time without announcing it, as a reader does. */
    public void addHarmony(Harmony harmony) {
        harmonies.put(harmony.getTime(), harmony);
    }

    public Collection<Harmony> getHarmonies() {
        return harmonies.values();
    }

    /** Every note and rest of every staff that sounds at the symbol's onset. */
    public List<ScoreDurationalSymbol> getSonority(ScoreDurationalSymbol symbol) {
        List<ScoreDurationalSymbol> result = new ArrayList<>();
        for (Staff staff : staves) {
            for (ScoreDurationalSymbol s : staff.getSymbols()) {
                if (s.getTime() <= symbol.getTime() && symbol.getTime() < s.getEndTime()) {
                    result.add(s);
                }
            }
        }
        return result;
    }

    public Harmony getHarmonyWithOnsetOrNull(long time) {
        return harmonies.get(time);
    }

    public Harmony getHarmonyActiveAtTimeOrNull(long time) {
        Map.Entry<Long, Harmony> e = harmonies.floorEntry(time);
        return e == null ? null : e.getValue();
    }

    /** The active key of the latest harmony at or before the time that states one, or null. */
    public Key findCurrentKeyInHarmony(long time) {
        for (Harmony h : harmonies.headMap(time, true).descendingMap().values()) {
            Key k = h.getActiveKey();
            if (k != null && !k.isEmpty()) {
                return k;
            }
        }
        return null;
    }

    /** The key signature in force at the time, or null. */
    public Key getActiveKeyAtTimeOrNull(long time) {
        Map.Entry<Long, Key> e = keySignatures.floorEntry(time);
        return e == null ? null : e.getValue();
    }

    /** The bar that holds the time (the last one for a time past the end), or null. */
    public Bar getBarActiveAtTime(long time) {
        Bar result = null;
        for (Bar bar : bars) {
            if (bar.getTime() <= time) {
                result = bar;
            }
        }
        return result;
    }

    public boolean isLastBar(Bar bar) {
        return bar != null && !bars.isEmpty() && bars.get(bars.size() - 1) == bar;
    }

    /** Puts the new harmony (if any) in place of the old one (if any), as one change. */
    public void replace(Harmony oldHarmony, Harmony newHarmony) {
        if (oldHarmony != null || newHarmony != null) {
            swap(oldHarmony, newHarmony);
        }
    }

    public void removeHarmony(Harmony harmony) {
        replace(harmony, null);
    }

    private void swap(Harmony out, Harmony in) {
        if (out != null) {
            harmonies.remove(out.getTime(), out);
        }
        if (in != null) {
            harmonies.put(in.getTime(), in);
        }
        fireChanged(() -> swap(in, out), () -> swap(out, in));
    }

    /** The end of the last note or rest. */
    public long getDuration() {
        long end = 0;
        for (Staff staff : staves) {
            for (ScoreDurationalSymbol s : staff.getSymbols()) {
                end = Math.max(end, s.getEndTime());
            }
        }
        return end;
    }
}
