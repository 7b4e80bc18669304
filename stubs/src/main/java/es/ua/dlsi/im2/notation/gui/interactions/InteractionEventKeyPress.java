// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.notation.gui.interactions;

import es.ua.dlsi.im2.notation.gui.InteractionEvent;

import javafx.scene.input.KeyEvent;

public class InteractionEventKeyPress extends InteractionEvent {
    private final KeyEvent keyEvent;

    public InteractionEventKeyPress(Object target, KeyEvent keyEvent) {
        super(target);
        this.keyEvent = keyEvent;
    }

    public KeyEvent getKeyEvent() {
        return keyEvent;
    }
}
