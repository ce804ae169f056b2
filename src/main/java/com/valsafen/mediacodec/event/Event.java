/*
 * Base of every pipeline event; its type is fixed at construction and is the key the dispatcher
 * uses to look up listeners.
 */
package com.valsafen.mediacodec.event;

/** An event of the media pipeline, sent to the JS core's listeners of its type. */
public abstract class Event {
    private final EventType<?> type;

    protected Event(EventType<?> type) {
        this.type = type;
    }

    public EventType<?> getType() {
        return type;
    }
}
