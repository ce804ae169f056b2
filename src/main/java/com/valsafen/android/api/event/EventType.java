/*
 * Generic name token that ties a listener to its event interface.
 */
package com.valsafen.android.api.event;

/** Names a kind of event; event types are compared by identity (the constants of the *EventTypes holders). */
public final class EventType<E extends Event> {
    private final String name;

    public EventType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Names may repeat across holder classes; "change", for example, appears in several.
        return name;
    }
}
