// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.notation.gui;

/**
 * Hands the user's interactions with the score to the handlers registered for each event class.
 */
public class InteractionManager {
    /** Only elements of this class can be selected. */
    public void restrictInteractionTo(Class<?> selectableClass) {
        // TODO
    }

    public <E extends InteractionEvent> void registerHandler(Class<E> eventClass, IInteractionEventHandler<E> handler) {
        // TODO
    }
}
