// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.javafx;

import java.io.File;

public class OpenFolderDialog {
    public File openFolder(String title) {
        return openFolder(title, null);
    }

    public File openFolder(String title, String initialFolderPath) {
        return null; // TODO
    }
}
