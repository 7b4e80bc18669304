// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.notation.gui.components;

import java.util.*;

public class StaffLayerView {
    private final List<CoreSymbolView> coreSymbolViews = new ArrayList<>();

    public List<CoreSymbolView> getCoreSymbolViews() {
        return coreSymbolViews;
    }
}
