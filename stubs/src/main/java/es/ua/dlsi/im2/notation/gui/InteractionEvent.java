// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.notation.gui;

public abstract class InteractionEvent {
    private final Object target;

    protected InteractionEvent(Object target) {
        this.target = target;
    }

    public Object getTarget() {
        return target;
    }
}
