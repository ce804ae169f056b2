/*
 * Types compare by identity because equals is not overridden, so two instances with the same name
 * are different keys to the dispatcher.
 */
package com.valsafen.mediacodec.event;

/** The type of a pipeline event; listeners register per type. */
public final class EventType<E extends Event> {
    private final String name;

    public EventType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
