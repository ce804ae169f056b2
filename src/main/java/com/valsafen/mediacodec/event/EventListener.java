/*
 * Receives events of one type from the dispatcher, on the dispatching thread.
 */
package com.valsafen.mediacodec.event;

public interface EventListener<E extends Event> {
    void handleEvent(E event);
}
