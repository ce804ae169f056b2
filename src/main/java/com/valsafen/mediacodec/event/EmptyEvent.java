/*
 * A type-only event; the type-only dispatch overload builds one per call.
 */
package com.valsafen.mediacodec.event;

/** An event that carries nothing but its type. */
public class EmptyEvent extends Event {
    public EmptyEvent(EventType<EmptyEvent> type) {
        super(type);
    }
}
