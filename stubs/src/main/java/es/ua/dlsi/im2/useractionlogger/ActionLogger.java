// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.useractionlogger;

import es.ua.dlsi.im2.useractionlogger.actions.UserAction;

import java.io.*;
import java.time.LocalDateTime;

public class ActionLogger {
    private static PrintWriter out;

    public static void init() {
        File file = new File(System.getProperty("user.home"), ".im2tonalanalysis/useractions.log");
        file.getParentFile().mkdirs();
        try {
            out = new PrintWriter(new FileWriter(file, true), true);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void log(UserAction action, String value) {
        if (out == null) {
            init();
        }
        out.println(LocalDateTime.now() + "\t" + action.getCategory() + "\t" + value);
    }
}
