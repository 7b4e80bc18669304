// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.util;

import java.io.*;
import java.text.SimpleDateFormat;

public class CompileTime {
    public static String getCompileTimeString(Class<?> c) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm")
                    .format(c.getResource(c.getSimpleName() + ".class").openConnection().getLastModified());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
