// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.javafx;

import java.io.File;

public class OpenSaveFileDialog {
    public File openFile(String title, String description, String extension) {
        return null; // TODO
    }

    public File saveFile(String title, String description, String extension) {
        return null; // TODO
    }
}
