// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.util;

public class CompileTime {
    /** When the class was built. */
    public static String getCompileTimeString(Class<?> c) {
        return ""; // TODO
    }
}
