/*
 * Sends events; the type-only overload spares callers from building an EmptyEvent.
 */
package com.valsafen.mediacodec.event;

public interface EventDispatcher {
    void dispatchEvent(Event event);

    void dispatchEvent(EventType<EmptyEvent> type);
}
