// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.javafx.dialogs;

import es.ua.dlsi.im2.javafx.IViewController;

public class ShowConfirmation {
    /** True when the user accepts. */
    public static boolean show(IViewController owner, String message) {
        return false; // TODO
    }
}
