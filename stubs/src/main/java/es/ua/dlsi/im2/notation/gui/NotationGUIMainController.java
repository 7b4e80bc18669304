// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.notation.gui;

/**
 * Names the notation GUI for its loggers.
 */
public class NotationGUIMainController {
}
