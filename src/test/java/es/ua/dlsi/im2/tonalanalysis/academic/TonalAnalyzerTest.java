/*
 * Checks chord finding, degree and function computation, and key membership on named chords in C
 * major and A minor. find turns note names into octave-4 pitches for ChordFinder. chord builds a
 * TonalAnalysisChord with a flag for whether its root sounds. functions chains computeDegree into
 * computePossibleTonalFunctions and keeps only each result's TonalFunction.
 */
package es.ua.dlsi.im2.tonalanalysis.academic;

import static es.ua.dlsi.im2.model.ChordType.*;
import static org.junit.jupiter.api.Assertions.*;

import es.ua.dlsi.im2.model.ChordType;
import es.ua.dlsi.im2.model.Degree;
import es.ua.dlsi.im2.model.Key;
import es.ua.dlsi.im2.model.Mode;
import es.ua.dlsi.im2.model.PitchClass;
import es.ua.dlsi.im2.model.ScientificPitch;
import es.ua.dlsi.im2.model.TonalFunction;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

class TonalAnalyzerTest {
    static final Key C_MAJOR = new Key(0, Mode.MAJOR), A_MINOR = new Key(0, Mode.MINOR);

    static Set<TonalAnalysisChord> find(String... notes) {
        TreeSet<ScientificPitch> pitches = new TreeSet<>();
        for (String n : notes) {
            pitches.add(new ScientificPitch(PitchClass.parse(n), 4));
        }
        return new ChordFinder(pitches).findChords();
    }

    static TonalAnalysisChord chord(String root, ChordType type, boolean withRoot) {
        return new TonalAnalysisChord(PitchClass.parse(root), type, withRoot);
    }

    static Set<TonalFunction> functions(TonalAnalysisChord c, Key key, boolean last) {
        // last marks the chord as the final one, which the Picardy third cases below depend on.
        return TonalAnalyzer.computePossibleTonalFunctions(c, key, TonalAnalyzer.computeDegree(c, key), last)
                .stream().map(ExplainedTonalFunction::getTonalFunction).collect(Collectors.toSet());
    }

    @Test
    void findsEveryChordHoldingTheSonority() {
        // C E G yields C major with its root sounding and A minor seventh without its A, but never
        // C major flagged rootless, since C is sounded.
        Set<TonalAnalysisChord> ceg = find("C", "E", "G");
        assertTrue(ceg.contains(chord("C", MAJOR, true)));
        assertTrue(ceg.contains(chord("A", MINOR_SEVENTH, false)));
        assertFalse(ceg.contains(chord("C", MAJOR, false)));
        assertEquals(4, ceg.size()); // with C7 and Cmaj7

        // B D F lies inside B diminished, the rootless G7 (G B D F) and both B sevenths, each with
        // B sounding.
        Set<TonalAnalysisChord> bdf = find("B", "D", "F");
        assertTrue(bdf.containsAll(Set.of(chord("B", DIMINISHED, true), chord("G", DOMINANT_SEVENTH, false),
                chord("B", HALF_DIMINISHED_SEVENTH, true), chord("B", DIMINISHED_SEVENTH, true))));
        assertEquals("G B D F", chord("G", DOMINANT_SEVENTH, false).getChordPitchClassesString());

        // A lone E is found in every chord that has E as a member, for example E major rooted and
        // C major without its C.
        Set<TonalAnalysisChord> e = find("E");
        assertTrue(e.contains(chord("E", MAJOR, true)) && e.contains(chord("C", MAJOR, false)));
        assertTrue(e.stream().allMatch(c -> c.getChordType().getPitchClasses(c.getRoot()).contains(PitchClass.parse("E"))));
        // spelled: Ab is not G#
        assertFalse(find("Ab", "C", "Eb").contains(chord("G#", MAJOR, false)));
        // No notes give no chords.
        assertTrue(find().isEmpty());
    }

    @Test
    void degreesAndFunctionsInMajorAndMinorKeys() {
        TonalAnalysisChord g7 = chord("G", DOMINANT_SEVENTH, true);
        assertEquals(Degree.V, TonalAnalyzer.computeDegree(g7, C_MAJOR));
        assertEquals(Set.of(TonalFunction.DOMINANT), functions(g7, C_MAJOR, false));
        assertEquals(Set.of(TonalFunction.SUBDOMINANT), functions(chord("D", MINOR, true), C_MAJOR, false));
        // A minor in C gets both TONIC and SUBDOMINANT.
        assertEquals(Set.of(TonalFunction.TONIC, TonalFunction.SUBDOMINANT), functions(chord("A", MINOR, true), C_MAJOR, false));
        // D major in C: root on II, but F# is not diatonic
        assertEquals(Degree.II, TonalAnalyzer.computeDegree(chord("D", MAJOR, true), C_MAJOR));
        assertTrue(functions(chord("D", MAJOR, true), C_MAJOR, true).isEmpty());
        // F# is no degree of C major, and an empty Key() gives no degree even for G7.
        assertNull(TonalAnalyzer.computeDegree(chord("F#", MAJOR, true), C_MAJOR));
        assertNull(TonalAnalyzer.computeDegree(g7, new Key()));

        // minor: raised 7th and 6th
        assertEquals(Set.of(TonalFunction.DOMINANT), functions(chord("E", MAJOR, true), A_MINOR, false));
        assertEquals(Degree.VII, TonalAnalyzer.computeDegree(chord("G#", DIMINISHED_SEVENTH, true), A_MINOR));
        // Without its G# root, the diminished seventh still counts as DOMINANT.
        assertEquals(Set.of(TonalFunction.DOMINANT), functions(chord("G#", DIMINISHED_SEVENTH, false), A_MINOR, false));
        // F#ø7 (F# A C E) is VI in A minor through the raised sixth; the same F# makes D major
        // SUBDOMINANT.
        assertEquals(Degree.VI, TonalAnalyzer.computeDegree(chord("F#", HALF_DIMINISHED_SEVENTH, true), A_MINOR));
        assertEquals(Set.of(TonalFunction.SUBDOMINANT), functions(chord("D", MAJOR, true), A_MINOR, false));

        // Picardy third only in the last bar
        TonalAnalysisChord aMajor = chord("A", MAJOR, true);
        assertEquals(Degree.I, TonalAnalyzer.computeDegree(aMajor, A_MINOR));
        assertTrue(functions(aMajor, A_MINOR, false).isEmpty());
        assertEquals(Set.of(TonalFunction.TONIC), functions(aMajor, A_MINOR, true));
        assertTrue(functions(chord("A", DOMINANT_SEVENTH, true), A_MINOR, true).isEmpty());
    }

    @Test
    void membershipDegreeIsTheShareOfNotesInTheKey() {
        // The score is members in the key over all members: D major has D, F#, A, two of three in
        // C major, so 2/3.
        assertEquals(1.0, chord("C", MAJOR, true).computeMembershipDegree(C_MAJOR));
        assertEquals(2 / 3.0, chord("D", MAJOR, true).computeMembershipDegree(C_MAJOR), 1e-9);
        // In A minor both G# and G count: E7 (E G# B D) scores 4/4, while A7 (A C# E G) loses only
        // C#, giving 3/4 = 0.75.
        assertEquals(1.0, chord("E", DOMINANT_SEVENTH, true).computeMembershipDegree(A_MINOR));
        assertEquals(0.75, chord("A", DOMINANT_SEVENTH, true).computeMembershipDegree(A_MINOR));
    }
}
