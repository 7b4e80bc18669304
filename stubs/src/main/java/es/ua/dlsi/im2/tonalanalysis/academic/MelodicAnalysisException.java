// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.tonalanalysis.academic;

/** Not an IM2Exception: the program catches both kinds apart. */
public class MelodicAnalysisException extends Exception {
    public MelodicAnalysisException(String message) {
        super(message);
    }

    public MelodicAnalysisException(Throwable cause) {
        super(cause);
    }
}
