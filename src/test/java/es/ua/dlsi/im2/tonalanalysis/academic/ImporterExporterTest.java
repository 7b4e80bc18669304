/*
 * Reads MusicXML and Kern fixtures and compares each result with an expected text built by `dump`.
 * It also writes a song with tags, harmonies and a key change to a file and checks that reading
 * the file back gives the same dump. Malformed files must raise ImportException.
 */
package es.ua.dlsi.im2.tonalanalysis.academic;

import static es.ua.dlsi.im2.tonalanalysis.academic.scoreanalysiskinds.ScoreAnalysisKindsFactory.*;
import static org.junit.jupiter.api.Assertions.*;

import es.ua.dlsi.im2.io.ImportException;
import es.ua.dlsi.im2.model.*;
import es.ua.dlsi.im2.model.score.ScoreNote;
import es.ua.dlsi.im2.model.score.modern.ModernSong;
import es.ua.dlsi.im2.notation.Staff;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImporterExporterTest {
    @TempDir
    Path dir;

    final ImporterExporter io = new ImporterExporter();

    /**
     * A relative path, so the tests must run from the project folder.
     */
    static final String DIR = "src/test/resources/scores/";
    static final File XML = new File(DIR + "two-staves.xml");

    /**
     * Produces one line per staff as "name clef:", followed by each symbol as text/duration, with
     * its analyses for notes and "v2" for voices above 1. Then come the bars as
     * number:time+duration beats/beatType, one line per harmony, and finally the key signature
     * map. For example, "D3@0/1920[]v2" is an untagged note in voice 2.
     */
    static String dump(ModernSong song) {
        StringBuilder sb = new StringBuilder();
        for (Staff st : song.getStaves()) {
            sb.append(st.getName() + " " + st.getClefSign() + st.getClefLine() + ":");
            st.getSymbols().forEach(s -> sb.append(" " + s.toSimpleString() + "/" + s.getDuration()
                    + (s instanceof ScoreNote ? ((ScoreNote) s).getAnalyses() : "") + (s.getVoice() > 1 ? "v2" : "")));
            sb.append('\n');
        }
        song.getBars().forEach(b -> sb.append(b.getNumber() + ":" + b.getTime() + "+" + b.getDuration() + " " + b.getBeats() + "/" + b.getBeatType() + " "));
        song.getHarmonies().forEach(h -> sb.append("\n" + h.getTime() + h.getPreviousKey() + h.getRoot() + h + h.toLongString()
                + (h.getAlternateHarmony() == null ? "" : h.getAlternateHarmony().getPreviousKey())));
        return sb.append(song.getKeySignatures()).toString();
    }

    @Test
    void readsMusicXMLStavesChordRestGraceAndBars() throws Exception {
        // A4 and C#5 share onset 0, followed by a rest and then Bb4. The bass note is in voice 2.
        assertEquals("Piano 1 G2: A4@0/960[] C#5@0/960[] rest@960/960 Bb4@1920/1920[]\n"
                + "Piano 2 F4: D3@0/1920[]v2\n"
                + "1:0+1920 2/4 2:1920+1920 2/4 {0=D minor}", dump(io.readMusicXML(XML, false)));
    }

    @Test
    void readsKernSpinesTopStaffFirstWithPickupBar() throws Exception {
        // The first bar lasts 1920 while bar 2 lasts the full 2880 of 3/4, which makes bar 1 the
        // pickup.
        assertEquals("Staff 1 G2: F4@0/480[] A4@480/480[] C#5@960/960[] D5@1920/1440[] rest@3360/480 Bb4@3840/960[]\n"
                + "Staff 2 F4: D3@0/960[] A3@960/960[] D3@1920/2880[] F3@1920/2880[]\n"
                + "1:0+1920 3/4 2:1920+2880 3/4 {0=D minor}", dump(io.readKern(new File(DIR + "small.krn"))));
    }

    @Test
    void writtenScoreReadsBackWithTagsHarmoniesAndKeyChange() throws Exception {
        ModernSong song = io.readMusicXML(XML, false);
        // The song gets a key change at 1920, a user tag and a computed tag on its first note, and
        // two harmonies whose flags, roots, functions and alternate harmony all appear in the
        // dump.
        song.addKeySignature(1920, new Key(2, Mode.MAJOR));
        ScoreNote a = (ScoreNote) song.getStaves().get(0).getSymbols().get(0);
        a.setAnalysis(MELODIC, "P");
        a.setAnalysis(MELODIC_COMPUTED, "HN");
        Key d = new Key(-1, Mode.MINOR);
        Harmony first = new Harmony(null, d, Degree.I, ChordType.MINOR), second = new Harmony(d, null), alt = new Harmony(d, new Key());
        first.setTonalFunction(TonalFunction.TONIC);
        first.setRoot(new PitchClass('D', 0));
        first.setSubkeyStart(true);
        second.setTime(2880);
        second.setDegree(HarmonyDegree.parseStringInKey(d, "V"));
        second.setSubkeyEnd(true);
        second.setAlternateHarmony(alt);
        alt.setDegree(HarmonyDegree.parseStringInKey(d, "II"));
        alt.setTonalFunction(TonalFunction.SUBDOMINANT);
        song.addHarmony(first);
        song.addHarmony(second);
        File file = dir.resolve("out.xml").toFile();
        io.writeXML(song, file);
        // The dump of the written song must equal the dump of the song read back, so every field
        // in the dump survives a write and a read.
        assertEquals(dump(song), dump(io.readMusicXML(file, false)));
    }

    @Test
    void malformedFilesGiveImportException() throws Exception {
        // The XML file has unclosed elements, and the Kern file contains a "*^" line; that token
        // must appear in the error message.
        Path xml = Files.writeString(dir.resolve("bad.xml"), "<score-partwise><part>");
        Path split = Files.writeString(dir.resolve("split.krn"), "**kern\n*^\n4c\t4e\n");
        assertThrows(ImportException.class, () -> io.readMusicXML(xml.toFile(), false));
        assertTrue(assertThrows(ImportException.class, () -> io.readKern(split.toFile())).getMessage().contains("*^"));
    }
}
