/*
 * Delivered through SOURCECHANGE; gives the new SourceDescription.
 */
package com.valsafen.android.api.event.player;

public interface SourceChangeEvent extends PlayerEvent<SourceChangeEvent> {
    com.valsafen.android.api.source.SourceDescription getSource();
}
