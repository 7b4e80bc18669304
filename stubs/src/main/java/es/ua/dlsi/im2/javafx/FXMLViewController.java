// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.javafx;

import java.io.*;

import javafx.fxml.FXMLLoader;

public abstract class FXMLViewController implements IViewController {
    private final Window window;

    public FXMLViewController(Window window, String fxmlFileName) {
        this.window = window;
        FXMLLoader loader = new FXMLLoader(getClass().getResource(fxmlFileName));
        loader.setController(this);
        try {
            window.setRoot(loader.load());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public Window getContainedInWindow() {
        return window;
    }
}
