package es.ua.dlsi.im2.im2tonalanalysisfx;

import es.ua.dlsi.im2.useractionlogger.UserActionCategory;

/**
 * User action category for changing a melodic analysis
 */
public class CategoryChangeMelodicAnalysis extends UserActionCategory {

    public CategoryChangeMelodicAnalysis() {
        // Logged under category MELODICANALYSIS with action CHANGE; the first argument is null.
        super(null, "MELODICANALYSIS", "CHANGE");
    }
    
}
