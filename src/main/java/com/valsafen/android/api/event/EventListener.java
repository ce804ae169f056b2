/*
 * Callback with a single method, so a lambda can serve as a listener.
 */
package com.valsafen.android.api.event;

/** Receives events of one type. */
public interface EventListener<E extends Event> {
    void handleEvent(E event);
}
