// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.javafx;

import java.io.File;

import javafx.stage.FileChooser;

public class OpenSaveFileDialog {
    public File openFile(String title, String description, String extension) {
        return chooser(title, description, extension).showOpenDialog(null);
    }

    public File saveFile(String title, String description, String extension) {
        File f = chooser(title, description, extension).showSaveDialog(null);
        return f == null || f.getName().endsWith("." + extension) ? f : new File(f.getPath() + "." + extension);
    }

    private FileChooser chooser(String title, String description, String extension) {
        FileChooser chooser = new FileChooser();
        chooser.setTitle(title);
        chooser.getExtensionFilters().add(new FileChooser.ExtensionFilter(description, "*." + extension));
        return chooser;
    }
}
