package es.ua.dlsi.im2.im2tonalanalysisfx;

import es.ua.dlsi.im2.useractionlogger.actions.UserAction;

/**
 * User action for the action logger. Every instance shares one CategoryChangeMelodicAnalysis
 * category object, held in a static field.
 */
public class UserActionChangeMelodicAnalysis extends UserAction {
    private static final CategoryChangeMelodicAnalysis CATEGORY = new CategoryChangeMelodicAnalysis();

    public UserActionChangeMelodicAnalysis() {
        super(CATEGORY);
    }
}
