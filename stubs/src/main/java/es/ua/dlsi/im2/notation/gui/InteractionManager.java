// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.notation.gui;

import java.util.*;

/**
 * Passes events to the handlers of their class.
 */
public class InteractionManager {
    private final Map<Class<?>, List<IInteractionEventHandler>> handlers = new HashMap<>();
    Class<?> selectable = Object.class;

    public void restrictInteractionTo(Class<?> selectableClass) {
        selectable = selectableClass;
    }

    public <E extends InteractionEvent> void registerHandler(Class<E> eventClass, IInteractionEventHandler<E> handler) {
        handlers.computeIfAbsent(eventClass, c -> new ArrayList<>()).add(handler);
    }

    void fire(InteractionEvent event) {
        for (IInteractionEventHandler h : handlers.getOrDefault(event.getClass(), List.of())) {
            h.handle(event);
        }
    }
}
