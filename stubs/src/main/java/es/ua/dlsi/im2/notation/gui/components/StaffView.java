// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.notation.gui.components;

import es.ua.dlsi.im2.notation.INotationView;

import java.util.*;

/**
 * A staff, kept across redraws.
 */
public class StaffView extends VerticalScoreDivisionView implements INotationView {
    private final List<StaffLayerView> staffLayers = new ArrayList<>();

    public List<StaffLayerView> getStaffLayers() {
        return staffLayers;
    }

    @Override
    public double getLeftBound() {
        return 0;
    }

    @Override
    public double getRightBound() {
        return staffLayers.stream().flatMap(l -> l.getCoreSymbolViews().stream())
                .mapToDouble(CoreSymbolView::getRightBound).max().orElse(0);
    }
}
