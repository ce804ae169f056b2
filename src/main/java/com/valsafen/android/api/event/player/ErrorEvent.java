/*
 * Delivered through ERROR; gives both a ValsaFenException and the error as a string.
 */
package com.valsafen.android.api.event.player;

public interface ErrorEvent extends PlayerEvent<ErrorEvent> {
    com.valsafen.android.api.error.ValsaFenException getErrorObject();

    String getError();
}
