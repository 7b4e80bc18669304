/*
 * JavaFX entry point. main hands control to launch, which calls start. start prepares the score
 * importer, the default locale and the action logger, then hands the stage to Screens.
 */
package es.ua.dlsi.im2.im2tonalanalysisfx;

import es.ua.dlsi.im2.io.MusicXMLImporter;
import es.ua.dlsi.im2.useractionlogger.ActionLogger;

import java.io.IOException;
import java.util.Locale;

import javafx.application.Application;
import javafx.stage.Stage;

public class TonalAnalysisGUIApplication  extends Application {
    @Override
    public void start(Stage stage) throws IOException {
        //Force the preloading of the context background model
        MusicXMLImporter.preloadContextBackground();

        // Set before any window exists, so every screen built afterwards uses this locale.
        Locale.setDefault(new Locale("en", "EN"));

        ActionLogger.init();

        Screens screenManager = new Screens(stage);
        screenManager.start();
    }

    public static void main(String[] args) {
        launch(args);
    }
}
