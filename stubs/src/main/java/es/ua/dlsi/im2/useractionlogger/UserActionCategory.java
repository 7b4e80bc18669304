// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.useractionlogger;

/**
 * A category of user actions, as parent / category / action.
 */
public class UserActionCategory {
    private final UserActionCategory parent;
    private final String category;
    private final String action;

    public UserActionCategory(UserActionCategory parent, String category, String action) {
        this.parent = parent;
        this.category = category;
        this.action = action;
    }

    @Override
    public String toString() {
        return (parent == null ? "" : parent + "/") + category + "/" + action;
    }
}
