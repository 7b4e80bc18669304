// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.model.score.modern;

import es.ua.dlsi.im2.model.score.ScoreSong;

/**
 * The song that the readers build.
 */
public class ModernSong extends ScoreSong {
}
