// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.javafx;

import java.io.File;

import javafx.stage.DirectoryChooser;

public class OpenFolderDialog {
    public File openFolder(String title) {
        return openFolder(title, null);
    }

    public File openFolder(String title, String initialFolderPath) {
        DirectoryChooser chooser = new DirectoryChooser();
        chooser.setTitle(title);
        if (initialFolderPath != null && new File(initialFolderPath).isDirectory()) {
            chooser.setInitialDirectory(new File(initialFolderPath));
        }
        return chooser.showDialog(null);
    }
}
