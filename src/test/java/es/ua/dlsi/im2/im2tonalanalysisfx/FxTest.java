package es.ua.dlsi.im2.im2tonalanalysisfx;

import es.ua.dlsi.im2.model.score.modern.ModernSong;
import es.ua.dlsi.im2.notation.gui.NotationScoreDocument;

import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.DialogPane;
import javafx.stage.Window;

/**
 * Starts JavaFX once and runs test code on its thread.
 */
public final class FxTest {
    static {
        try {
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
            // started by an earlier test class
        }
        Platform.setImplicitExit(false);
    }

    private FxTest() {
    }

    /** Runs the code on the JavaFX thread and returns its result, rethrowing what it throws. */
    public static <T> T call(Callable<T> code) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                result.complete(code.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        try {
            return result.get(30, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    public interface Code {
        void run() throws Exception;
    }

    public static void run(Code code) throws Exception {
        call(() -> {
            code.run();
            return null;
        });
    }

    /** Asks the JavaFX thread until it finds a value, as a modal dialog blocks the action that opened it. */
    public static <T> T poll(Callable<T> find) throws Exception {
        for (int i = 0; i < 100; i++) {
            T found = call(find);
            if (found != null) {
                return found;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("not found");
    }

    /** The open dialog (run what opens it with Platform.runLater, as it blocks). */
    public static DialogPane dialog() throws Exception {
        return poll(() -> Window.getWindows().stream().filter(w -> w.isShowing() && w.getScene().getRoot() instanceof DialogPane)
                .map(w -> (DialogPane) w.getScene().getRoot()).findFirst().orElse(null));
    }

    /** Opens the song in a new tab of the view, as File > Open does with a file it read. */
    public static void addDocument(TonalAnalysisMainController view, ModernSong song, String fileName) throws Exception {
        Method add = TonalAnalysisMainController.class.getDeclaredMethod("addDocument", NotationScoreDocument.class);
        add.setAccessible(true);
        add.invoke(view, new NotationScoreDocument<>(song, new File(fileName)));
    }

    public static void ok(DialogPane dialog) throws Exception {
        run(() -> ((Button) dialog.lookupButton(dialog.getButtonTypes().get(0))).fire());
        run(() -> { });
    }
}
