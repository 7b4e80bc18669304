/*
 * Lists the analysis modes the application can run in, each carrying the readable title returned
 * by getTitle.
 */
package es.ua.dlsi.im2.im2tonalanalysisfx;

/**
 * The application mode: automatic, manual, etc.
 */
public enum ApplicationMode {
    modeAutomatic("Automatic"), 
    modeAssisted("Assisted"), 
    modeManual("Manual"),
    modeManualWithHarmonies("Manual with harmonies"), 
    modeAutomaticWithHarmonies("Automatic with harmonies"),
    modeAssitedWithHarmonies("Assisted with harmonies");


    private final String title;

    private ApplicationMode(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
