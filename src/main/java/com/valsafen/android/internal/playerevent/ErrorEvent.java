/*
 * Immutable error event of type PlayerEventTypes.ERROR that wraps a ValsaFenException and exposes
 * both the exception and its message.
 */
package com.valsafen.android.internal.playerevent;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.internal.event.EventImpl;

import java.util.Date;
import com.valsafen.android.api.error.ValsaFenException;

public class ErrorEvent extends EventImpl<com.valsafen.android.api.event.player.ErrorEvent> implements com.valsafen.android.api.event.player.ErrorEvent {
    private final ValsaFenException errorObject;

    public ErrorEvent(Date date, ValsaFenException errorObject) {
        super(PlayerEventTypes.ERROR, date);
        this.errorObject = errorObject;
    }

    @Override
    public ValsaFenException getErrorObject() {
        return errorObject;
    }

    @Override
    public String getError() {
        return errorObject.getMessage();
    }
}
