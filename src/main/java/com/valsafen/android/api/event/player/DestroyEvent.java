/*
 * Delivered through DESTROY; carries only the type and date from Event.
 */
package com.valsafen.android.api.event.player;

public interface DestroyEvent extends PlayerEvent<DestroyEvent> {
}
