/*
 * Delivered through LOADSTART; has no payload beyond Event's type and date.
 */
package com.valsafen.android.api.event.player;

public interface LoadStartEvent extends PlayerEvent<LoadStartEvent> {
}
