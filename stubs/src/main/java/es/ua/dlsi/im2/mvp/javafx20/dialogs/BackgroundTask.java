// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.mvp.javafx20.dialogs;

import es.ua.dlsi.im2.model.IM2Exception;
import es.ua.dlsi.im2.model.IProgressObserver;

public abstract class BackgroundTask {
    private final String title;

    public BackgroundTask(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public abstract void run(IProgressObserver progressObserver) throws IM2Exception;
}
