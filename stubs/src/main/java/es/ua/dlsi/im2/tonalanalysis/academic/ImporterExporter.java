// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.tonalanalysis.academic;

import es.ua.dlsi.im2.io.ImportException;
import es.ua.dlsi.im2.model.IM2Exception;
import es.ua.dlsi.im2.model.score.modern.ModernSong;

import java.io.File;

/**
 * Reads MusicXML and Kern scores, and writes MusicXML, with the notes' melodic tags and the
 * harmonies.
 */
public class ImporterExporter {
    public ModernSong readMusicXML(File file, boolean debug) throws ImportException {
        throw new ImportException("TODO");
    }

    public ModernSong readKern(File file) throws ImportException {
        throw new ImportException("TODO");
    }

    public void writeXML(ModernSong song, File file) throws IM2Exception {
        throw new IM2Exception("TODO");
    }
}
