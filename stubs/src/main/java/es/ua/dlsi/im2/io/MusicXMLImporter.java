// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.io;

public class MusicXMLImporter {
    /** Warms up, in the background, what reading MusicXML needs. */
    public static void preloadContextBackground() {
        // TODO
    }
}
