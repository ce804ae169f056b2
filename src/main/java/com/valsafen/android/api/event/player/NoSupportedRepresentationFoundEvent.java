/*
 * Delivered through NOSUPPORTEDREPRESENTATIONFOUND; has no payload beyond the type and date.
 */
package com.valsafen.android.api.event.player;

public interface NoSupportedRepresentationFoundEvent extends PlayerEvent<NoSupportedRepresentationFoundEvent> {
}
