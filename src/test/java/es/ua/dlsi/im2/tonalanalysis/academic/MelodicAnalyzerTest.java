/*
 * Trains a melodic analysis model once from a folder of tagged scores, then checks how analyzers
 * built from it tag small generated one-staff songs of quarter notes. song builds every score,
 * either from explicit scale steps or through pattern's rising and falling line. notes, dec and
 * tags read the results back in staff order. Analyses first land in each note's
 * NoteMelodicAnalysisDecoration. They reach the notes' MELODIC or MELODIC_COMPUTED analyses only
 * through copyMelodicAnalysesDecorationToAnalyses.
 */
package es.ua.dlsi.im2.tonalanalysis.academic;

import static es.ua.dlsi.im2.tonalanalysis.academic.scoreanalysiskinds.MelodicAnalysisNoteKinds.*;
import static es.ua.dlsi.im2.tonalanalysis.academic.scoreanalysiskinds.ScoreAnalysisKindsFactory.*;
import static org.junit.jupiter.api.Assertions.*;

import es.ua.dlsi.im2.im2tonalanalysisfx.AnalysisModesTest;
import es.ua.dlsi.im2.model.*;
import es.ua.dlsi.im2.model.score.ScoreAnalysisKind;
import es.ua.dlsi.im2.model.score.modern.*;
import es.ua.dlsi.im2.notation.Staff;
import es.ua.dlsi.im2.tonalanalysis.NoteMelodicAnalysisDecoration;
import es.ua.dlsi.im2.tonalanalysis.TonalAnalysisException;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class MelodicAnalyzerTest {
    @TempDir
    static Path dir;
    static File mdl;
    /**
     * Loaded once in train and shared; the test that turns on prefix validation builds its own
     * analyzer, so this one never gets that setting here.
     */
    static MelodicAnalyzerWeka model;

    /** Quarter notes in 4/4 on these steps above C4 (tagged H on the beats 1 and 3, P between if tagged). */
    static ModernSong song(boolean tagged, int... steps) {
        ModernSong song = new ModernSong();
        Staff staff = new Staff("S");
        song.addStaff(staff);
        song.addKeySignature(0, new Key(0, Mode.MAJOR));
        for (int i = 0; i < steps.length; i++) {
            if (i % 4 == 0) {
                // A bar opens every fourth note: i = 4 opens bar 2 at onset 3840, four 960-tick
                // quarters, which is also each bar's duration.
                song.addBar(new Bar(i / 4 + 1, i * 960L, 3840, 4, 4));
            }
            // Steps count letters above C4: step 9 gives "CDEFGAB".charAt(9 % 7 = 2) = 'E' in
            // octave 4 + 9 / 7 = 5. A negative step would make charAt throw.
            ModernNote n = new ModernNote(i * 960L, 960, new ScientificPitch(new PitchClass("CDEFGAB".charAt(steps[i] % 7), 0), 4 + steps[i] / 7));
            staff.add(n);
            if (tagged) {
                // Even indices fall on beats 1 and 3 and get H; odd ones get P.
                n.setAnalysis(MELODIC, i % 2 == 0 ? "H" : "P");
            }
        }
        return song;
    }

    /** Up and down by step from the given step: the off-beat notes are passing tones. */
    public static ModernSong pattern(boolean tagged, int from) {
        // Seventeen offsets running 0,1,2,3,4,3,2,1,0 twice over: i = 5 gives 8 - 5 = 3 and i = 16
        // gives 0. From 2 this is E F G A B A G F E and back up.
        return song(tagged, IntStream.rangeClosed(0, 16).map(i -> from + (i % 8 <= 4 ? i % 8 : 8 - i % 8)).toArray());
    }

    static List<ModernNote> notes(ModernSong song) {
        // Any symbol on the first staff that is not a ModernNote makes the cast throw
        // ClassCastException.
        return song.getStaves().get(0).getSymbols().stream().map(s -> (ModernNote) s).toList();
    }

    static NoteMelodicAnalysisDecoration dec(ModernSong song, int i) {
        return (NoteMelodicAnalysisDecoration) notes(song).get(i).getDecoration(NoteMelodicAnalysisDecoration.class);
    }

    static String tags(ModernSong song, ScoreAnalysisKind kind) {
        StringBuilder sb = new StringBuilder();
        // One entry per note, "-" where the note has no analysis of that kind, so the entry count
        // always equals the note count.
        notes(song).forEach(n -> sb.append(n.getAnalysis(kind) == null ? "-" : n.getAnalysis(kind).getAnalysis()).append(' '));
        return sb.toString().trim();
    }

    /** Training: TrainModel learns from a folder of tagged scores and writes the .mdl file. */
    @BeforeAll
    static void train() throws Exception {
        mdl = dir.resolve("model.mdl").toFile();
        // The train folder is created fresh inside dir, and the first test reuses it for learn.
        AnalysisModesTest.trainModel(Files.createDirectory(dir.resolve("train")).toFile(), mdl);
        model = (MelodicAnalyzerWeka) MelodicAnalyzerFactory.create("J48_ViolationRules");
        model.loadInstances(mdl);
    }

    @Test
    void automaticTagsAFurtherScoreRightAndALearntModelTagsAlike() throws Exception {
        String expected = "H P H P H P H P H P H P H P H P H";
        ModernSong song = pattern(false, 2);
        // The expected string starts with H, so the copy with flags true, false overwrites this
        // manual "A".
        notes(song).get(0).setAnalysis(MELODIC, "A");
        model.melodicAnalysis(song, null);
        MelodicAnalyzer.copyMelodicAnalysesDecorationToAnalyses(song, NoteMelodicAnalysisDecoration.class, MELODIC, true, false);
        assertEquals(expected, tags(song, MELODIC));
        int[] changes = {0};
        // A one-element array lets the lambda count calls, since a captured local must be
        // effectively final.
        song.addListener((undo, redo) -> changes[0]++);
        // Copying identical decorations again must change nothing, so the listener is never
        // called.
        MelodicAnalyzer.copyMelodicAnalysesDecorationToAnalyses(song, NoteMelodicAnalysisDecoration.class, MELODIC, true, false);
        assertEquals(0, changes[0]);

        // Learns straight from the training folder without the .mdl file, and must tag the same
        // pattern identically.
        MelodicAnalyzerWeka learnt = new MelodicAnalyzerWeka();
        learnt.learn(dir.resolve("train").toFile(), null);
        ModernSong other = pattern(false, 2);
        learnt.melodicAnalysis(other, null);
        MelodicAnalyzer.copyMelodicAnalysesDecorationToAnalyses(other, NoteMelodicAnalysisDecoration.class, MELODIC, true, false);
        assertEquals(expected, tags(other, MELODIC));
    }

    @Test
    void aRuleRejectsAPassingToneReachedByLeap() throws Exception {
        // C4 leaps four steps to G4, then steps down F E D: note 1 is the candidate passing tone
        // reached by leap.
        ModernSong song = song(false, 0, 4, 3, 2, 1);
        model.melodicAnalysis(song, null);
        NoteMelodicAnalysisDecoration leap = dec(song, 1);
        // The classifier still ranks PASSING_TONE first. A rule entry with no classifier records
        // the refusal.
        assertEquals(PASSING_TONE, leap.getAnalyses().get(0).getKind());
        assertTrue(leap.getAnalyses().stream().anyMatch(a -> a.getKind() == PASSING_TONE && a.getClassifier() == null && a.getRule().equals(PASSING_TONE.getRule())));
        // The refused kind is dropped from the merged values, so the note ends as HARMONIC.
        assertFalse(leap.getMergedMelodicAnalysis().getValues().containsKey(PASSING_TONE));
        assertEquals(HARMONIC, leap.getKind());
        // For SUSPENSION only the second argument's sign differs between failing (0, 1) and
        // passing (0, -1). APPOGGIATURA fails with a null first argument.
        assertFalse(APPOGGIATURA.obeys(null, 1) || SUSPENSION.obeys(0, 1) || ESCAPE_TONE.obeys(1, 2) || NEIGHBOR_TONE.obeys(1, 1));
        assertTrue(APPOGGIATURA.obeys(3, -1) && SUSPENSION.obeys(0, -1) && ESCAPE_TONE.obeys(1, -2) && ANTICIPATION.obeys(2, 0));
    }

    @Test
    void assistedKeepsManualAndPrefixValidatedKinds() throws Exception {
        ModernSong song = pattern(false, 0);
        MelodicAnalyzer assisted = MelodicAnalyzerFactory.create("J48_ViolationRules");
        ((MelodicAnalyzerWeka) assisted).loadInstances(mdl);
        assisted.melodicAnalysis(song, null);
        // Note 5 of C D E F G F... is a manual HARMONIC. It must survive the next run and feed
        // note 6's PREV_KIND.
        dec(song, 5).setManualMelodicAnalysis(HARMONIC, true);
        assisted.melodicAnalysis(song, null);
        assertFalse(dec(song, 1).isManuallyChangedOrPropagated());
        assertEquals(HARMONIC, dec(song, 5).getKind());
        assertEquals(HARMONIC, dec(song, 6).getFeatures().getFeatures().get(MelodicFeatures.PREV_KIND));

        // With NEIGHBOR_TONE scored 2.0 and prefix validation on, note 1 becomes propagated and
        // takes that kind, which reaches note 2's PREV_KIND, while note 7 stays automatic.
        dec(song, 1).getMergedMelodicAnalysis().getValues().put(NEIGHBOR_TONE, 2.0);
        assisted.setPrefixValidation(true);
        assisted.melodicAnalysis(song, null);
        assertTrue(dec(song, 1).isManuallyChangedOrPropagated());
        assertEquals(NEIGHBOR_TONE, dec(song, 1).getKind());
        assertEquals(NEIGHBOR_TONE, dec(song, 2).getFeatures().getFeatures().get(MelodicFeatures.PREV_KIND));
        assertFalse(dec(song, 7).isManuallyChangedOrPropagated());
        // Flags false, true write to MELODIC_COMPUTED. The regex fixes H N H P H H, including note
        // 1's NEIGHBOR_TONE and note 5's manual HARMONIC, plus eleven more tags, 17 in all.
        MelodicAnalyzer.copyMelodicAnalysesDecorationToAnalyses(song, NoteMelodicAnalysisDecoration.class, MELODIC_COMPUTED, false, true);
        assertTrue(tags(song, MELODIC_COMPUTED).matches("H N H P H H( [A-Z]+){11}"), tags(song, MELODIC_COMPUTED));
        // MELODIC stays empty on every note, since only MELODIC_COMPUTED was written.
        assertEquals("- - - - - - - - - - - - - - - - -", tags(song, MELODIC));
    }

    @Test
    void aFileThatIsNoModelIsATonalAnalysisException() throws Exception {
        File text = dir.resolve("text.mdl").toFile();
        File arff = dir.resolve("arff.mdl").toFile();
        // Plain text and a well-formed ARFF with one numeric attribute are both no model. Each
        // must fail as TonalAnalysisException, as must an unknown factory name.
        Files.writeString(text.toPath(), "no model");
        Files.writeString(arff.toPath(), "@relation x\n@attribute a numeric\n@data\n1\n");
        for (File f : new File[] {text, arff}) {
            assertThrows(TonalAnalysisException.class, () -> new MelodicAnalyzerWeka().loadInstances(f));
        }
        assertThrows(TonalAnalysisException.class, () -> MelodicAnalyzerFactory.create("unknown"));
    }
}
