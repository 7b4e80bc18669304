// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.useractionlogger;

public class UserActionCategory {
    private final String path;

    public UserActionCategory(UserActionCategory parent, String category, String action) {
        path = (parent == null ? "" : parent + "/") + category + "/" + action;
    }

    @Override
    public String toString() {
        return path;
    }
}
