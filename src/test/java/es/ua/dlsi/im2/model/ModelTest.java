/*
 * Checks ScoreSong's time lookups for harmonies, keys and bars, and its undoable changes, which it
 * reports to listeners as undo and redo actions. Also checks the chord pitch classes that a
 * Harmony derives from a key and a degree in major and minor, and that a degree which is not a
 * Roman numeral is rejected.
 */
package es.ua.dlsi.im2.model;

import static es.ua.dlsi.im2.model.Degree.*;
import static es.ua.dlsi.im2.model.MotionDirection.*;
import static org.junit.jupiter.api.Assertions.*;

import es.ua.dlsi.im2.model.score.ScoreSong;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ModelTest {
    /**
     * Keys 0 major, 1 major and 0 minor; the expected chords below (V of C is G B D) fit the names
     * C, G and A minor.
     */
    static final Key C = new Key(0, Mode.MAJOR), G = new Key(1, Mode.MAJOR), A_MINOR = new Key(0, Mode.MINOR);

    /**
     * Builds a harmony with the given key change and degree, and sets its onset time.
     */
    static Harmony harmony(long time, Key change, Degree degree) {
        Harmony h = new Harmony(null, change, degree, null);
        h.setTime(time);
        return h;
    }

    @Test
    void timeQueriesAtAndBetweenOnsetsAndUndoableReplace() {
        ScoreSong song = new ScoreSong();
        // h1 at 960 changes the key to C, h2 at 1920 has no key change, and h3 at 3840 changes the
        // key to G; h2b is a replacement with the same onset as h2.
        Harmony h1 = harmony(960, C, I), h2 = harmony(1920, null, V), h3 = harmony(3840, G, I), h2b = harmony(1920, null, IV);
        List.of(h1, h2, h3).forEach(song::addHarmony);
        song.addKeySignature(0, C);
        song.addKeySignature(1920, G);
        Bar b1 = new Bar(1, 0, 1920, 2, 4), b2 = new Bar(2, 1920, 1920, 2, 4);
        song.addBar(b1);
        song.addBar(b2);
        // A harmony is active from its onset until the next onset: nothing is active at 0, h1 is
        // active at 1919 and h2 at 1920. An exact onset match finds only h2.
        assertNull(song.getHarmonyActiveAtTimeOrNull(0));
        assertSame(h1, song.getHarmonyActiveAtTimeOrNull(1919));
        assertSame(h2, song.getHarmonyActiveAtTimeOrNull(1920));
        assertNull(song.getHarmonyWithOnsetOrNull(1919));
        assertSame(h2, song.getHarmonyWithOnsetOrNull(1920));
        // The harmony key comes from the latest key change among the harmonies: none at 0, C at
        // 3000 because h2 has no change, and G from 3840. Key signatures are looked up on their
        // own, with G from 1920.
        assertNull(song.findCurrentKeyInHarmony(0));
        assertEquals(C, song.findCurrentKeyInHarmony(3000));
        assertEquals(G, song.findCurrentKeyInHarmony(3840));
        assertEquals(C, song.getActiveKeyAtTimeOrNull(1919));
        assertEquals(G, song.getActiveKeyAtTimeOrNull(1920));
        assertSame(b1, song.getBarActiveAtTime(1919));
        assertSame(b2, song.getBarActiveAtTime(1920));
        assertFalse(song.isLastBar(b1));
        assertTrue(song.isLastBar(b2));

        List<Runnable> undos = new ArrayList<>();
        // Each change passes an undo action and a redo action to the listener.
        song.addListener((undo, redo) -> undos.add(undo));
        song.replace(h2, h2b);
        assertSame(h2b, song.getHarmonyWithOnsetOrNull(1920));
        undos.get(0).run();
        assertSame(h2, song.getHarmonyWithOnsetOrNull(1920));
        song.removeHarmony(h2);
        assertSame(h1, song.getHarmonyActiveAtTimeOrNull(1920));
        // Three entries: the replace, the undo run, and the remove.
        assertEquals(3, undos.size());
    }

    static String chord(Key key, Degree degree, ChordType type, MotionDirection motion) throws IM2Exception {
        // Returns the pitch classes of a chord built from the key, degree and chord type, printed
        // as a list.
        return new Harmony(null, key, degree, type).computeChordPitchClassesUsingKeyAndDegree(null, motion).toString();
    }

    @Test
    void chordOfDegreeInMajorAndMinor() throws IM2Exception {
        assertEquals("[G, B, D]", chord(C, V, null, UNDEFINED));
        // In A minor, the motion and the chord type change the spelling, as the following cases
        // show.
        assertEquals("[E, G#, B]", chord(A_MINOR, V, null, DESCENDING));
        assertEquals("[C, E, G]", chord(A_MINOR, III, null, UNDEFINED));
        assertEquals("[D, F#, A]", chord(A_MINOR, IV, null, ASCENDING));
        assertEquals("[G#, B, D]", chord(A_MINOR, VII, ChordType.DIMINISHED, UNDEFINED));
        assertEquals("[G, B, D]", chord(A_MINOR, VII, ChordType.MAJOR, UNDEFINED));
        assertTrue(new Harmony(C, null, V, null).containsUsingKeyAndDegree(A_MINOR, new PitchClass('G', 1), UNDEFINED));
    }

    @Test
    void degreeThatIsNoRomanNumeralIsReported() {
        // The exception message must name the rejected numeral.
        assertTrue(assertThrows(IM2Exception.class, () -> HarmonyDegree.parseStringInKey(C, "IX")).getMessage().contains("IX"));
    }
}
