// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.mvp.javafx20.dialogs;

import es.ua.dlsi.im2.javafx.IViewController;
import es.ua.dlsi.im2.javafx.dialogs.ShowError;

import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.control.*;
import javafx.scene.layout.VBox;
import javafx.stage.*;

public class ProgressDialog {
    private final Stage stage = new Stage();
    private final TextArea log = new TextArea();
    private final BackgroundTask task;

    public ProgressDialog(String title, String message, boolean showLog, BackgroundTask task) {
        this.task = task;
        VBox box = new VBox(10, new Label(message), new ProgressIndicator());
        if (showLog) {
            box.getChildren().add(log);
        }
        stage.setScene(new Scene(box));
        stage.setTitle(title);
        stage.initModality(Modality.WINDOW_MODAL);
    }

    public void showModalAndRunBackgroundTask(IViewController owner) {
        stage.initOwner(owner.getContainedInWindow().getStage());
        stage.show();
        new Thread(() -> {
            try {
                task.run(text -> {
                    if (text != null) {
                        Platform.runLater(() -> log.appendText(text + "\n"));
                    }
                });
                Platform.runLater(stage::close);
            } catch (Throwable t) {
                Platform.runLater(() -> {
                    stage.close();
                    ShowError.show(owner, task.getTitle(), t);
                });
            }
        }).start();
    }
}
