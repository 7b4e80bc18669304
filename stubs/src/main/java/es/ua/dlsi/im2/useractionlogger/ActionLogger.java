// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.useractionlogger;

import es.ua.dlsi.im2.useractionlogger.actions.UserAction;

/**
 * Writes each user action, with its time, to the user-action log file.
 */
public class ActionLogger {
    public static void init() {
        // TODO
    }

    public static void log(UserAction action, String value) {
        // TODO
    }
}
