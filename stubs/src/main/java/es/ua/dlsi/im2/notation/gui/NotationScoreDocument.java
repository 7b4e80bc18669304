// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.notation.gui;

import es.ua.dlsi.im2.model.score.ScoreSong;

import java.io.File;

/**
 * A song and its file; toString gives the file's name (the tab's title).
 */
public class NotationScoreDocument<S extends ScoreSong> {
    private final S score;
    private File file;

    public NotationScoreDocument(S score, File file) {
        this.score = score;
        this.file = file;
    }

    public S getScore() {
        return score;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    @Override
    public String toString() {
        return file.getName();
    }
}
