// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.io;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.InputSource;

public class MusicXMLImporter {
    /** Warms up, in the background, what reading MusicXML needs. */
    public static void preloadContextBackground() {
        Thread t = new Thread(() -> {
            try {
                newDocumentBuilder().parse(new InputSource(new StringReader("<score-partwise/>")));
            } catch (Exception e) {
                // a warm-up only
            }
        });
        t.setDaemon(true);
        t.start();
    }

    /** A parser that loads no external DTD, so reading needs no network. */
    public static DocumentBuilder newDocumentBuilder() throws ParserConfigurationException {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return f.newDocumentBuilder();
    }
}
