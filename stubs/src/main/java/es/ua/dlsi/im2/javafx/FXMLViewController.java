// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.javafx;

/**
 * A view loaded from an FXML file beside the concrete class, with this object as its controller.
 */
public abstract class FXMLViewController implements IViewController {
    private final Window window;

    public FXMLViewController(Window window, String fxmlFileName) {
        this.window = window;
        // TODO load
    }

    @Override
    public Window getContainedInWindow() {
        return window;
    }
}
