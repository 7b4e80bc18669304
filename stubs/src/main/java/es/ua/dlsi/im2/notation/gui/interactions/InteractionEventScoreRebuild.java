// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.notation.gui.interactions;

import es.ua.dlsi.im2.notation.gui.InteractionEvent;

public class InteractionEventScoreRebuild extends InteractionEvent {
    public InteractionEventScoreRebuild(Object target) {
        super(target);
    }
}
