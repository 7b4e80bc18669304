// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.notation.gui;

public interface IInteractionEventHandler<E extends InteractionEvent> {
    void handle(E event);
}
