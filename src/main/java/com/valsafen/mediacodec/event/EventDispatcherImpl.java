/*
 * Keeps one listener list per event type. Registering appends to that type's list, dispatch finds
 * the event's type and calls its list in registration order, and clearing drops every registration
 * at once.
 */
package com.valsafen.mediacodec.event;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Sends each event, on the calling thread, to the listeners of its type. */
public class EventDispatcherImpl implements EventDispatcher {
    /**
     * A concurrent map and copy-on-write lists let listeners be added while another thread
     * dispatches; a dispatch runs over the list as it stood when iteration began.
     */
    private final Map<EventType<?>, List<EventListener<? super Event>>> listeners = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public <E extends Event> void addEventListener(EventType<E> type, EventListener<? super E> listener) {
        // The unchecked cast holds because dispatch only hands a listener events whose type is the
        // one it registered with. Registering the same listener twice makes it run twice.
        listeners.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>()).add((EventListener<? super Event>) listener);
    }

    @Override
    public void dispatchEvent(Event event) {
        List<EventListener<? super Event>> list = listeners.get(event.getType());
        // A type with no listeners: the event is dropped silently.
        if (list == null) return;
        for (EventListener<? super Event> listener : list) {
            listener.handleEvent(event);
        }
    }

    @Override
    public void dispatchEvent(EventType<EmptyEvent> type) {
        dispatchEvent(new EmptyEvent(type));
    }

    public void clearEventListeners() {
        listeners.clear();
    }
}
