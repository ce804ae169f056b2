/*
 * Delivered through PRESENTATIONMODECHANGE; gives the new PresentationMode.
 */
package com.valsafen.android.api.event.player;

public interface PresentationModeChange extends PlayerEvent<PresentationModeChange> {
    com.valsafen.android.api.player.PresentationMode getPresentationMode();
}
