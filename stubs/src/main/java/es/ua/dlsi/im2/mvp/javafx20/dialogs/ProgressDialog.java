// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.mvp.javafx20.dialogs;

import es.ua.dlsi.im2.javafx.IViewController;

/**
 * A modal dialog that runs a task in the background, shows its log lines, reports a failure and
 * closes when the task ends.
 */
public class ProgressDialog {
    public ProgressDialog(String title, String message, boolean showLog, BackgroundTask task) {
        // TODO
    }

    public void showModalAndRunBackgroundTask(IViewController owner) {
        // TODO
    }
}
