// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.notation.gui.interactions;

import es.ua.dlsi.im2.notation.gui.InteractionEvent;

public class InteractionEventBeginEdit extends InteractionEvent {
    public InteractionEventBeginEdit(Object target) {
        super(target);
    }
}
