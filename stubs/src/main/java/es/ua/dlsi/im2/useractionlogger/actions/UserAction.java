// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.useractionlogger.actions;

import es.ua.dlsi.im2.useractionlogger.UserActionCategory;

public class UserAction {
    private final UserActionCategory category;

    public UserAction(UserActionCategory category) {
        this.category = category;
    }

    public UserActionCategory getCategory() {
        return category;
    }
}
