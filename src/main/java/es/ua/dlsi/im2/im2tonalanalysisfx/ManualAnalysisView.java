/*
 * Main tonal analysis controller for manual mode, where empty overrides leave both the general
 * menu and the melodic analysis menu unbuilt.
 */
package es.ua.dlsi.im2.im2tonalanalysisfx;

import es.ua.dlsi.im2.javafx.Window;

public class ManualAnalysisView extends TonalAnalysisMainController {
    public ManualAnalysisView(Window w, Screens screens) {
        super(w, screens);
    }

    @Override
    protected void initMenu() {
        // not necessary
    }

    @Override
    protected void initMenuMelodicAnalysis() {
        // not available
    }
}
