/*
 * Self-typed base of every event listed in PlayerEventTypes.
 */
package com.valsafen.android.api.event.player;

import com.valsafen.android.api.event.Event;

public interface PlayerEvent<E extends PlayerEvent> extends Event<E> {
}
