/*
 * Immutable pause event whose type is always PlayerEventTypes.PAUSE, holding the current time at
 * which it was created.
 */
package com.valsafen.android.internal.playerevent;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.internal.event.EventImpl;

import java.util.Date;

public class PauseEvent extends EventImpl<com.valsafen.android.api.event.player.PauseEvent> implements com.valsafen.android.api.event.player.PauseEvent {
    private final double currentTime;

    /**
     * Callers pass only the date and the time, never a type.
     */
    public PauseEvent(Date date, double currentTime) {
        super(PlayerEventTypes.PAUSE, date);
        this.currentTime = currentTime;
    }

    @Override
    public double getCurrentTime() {
        return currentTime;
    }
}
