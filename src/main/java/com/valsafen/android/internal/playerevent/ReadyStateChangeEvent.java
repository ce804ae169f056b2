/*
 * Immutable event of type PlayerEventTypes.READYSTATECHANGE that pairs the current time with the
 * ReadyState given at construction.
 */
package com.valsafen.android.internal.playerevent;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.internal.event.EventImpl;

import java.util.Date;
import com.valsafen.android.api.player.ReadyState;

public class ReadyStateChangeEvent extends EventImpl<com.valsafen.android.api.event.player.ReadyStateChangeEvent> implements com.valsafen.android.api.event.player.ReadyStateChangeEvent {
    private final double currentTime;
    /**
     * Held by reference as passed; the constructor does not reject null.
     */
    private final ReadyState readyState;

    /**
     * The type is fixed here, so callers pass only the date, the time and the new state.
     */
    public ReadyStateChangeEvent(Date date, double currentTime, ReadyState readyState) {
        super(PlayerEventTypes.READYSTATECHANGE, date);
        this.currentTime = currentTime;
        this.readyState = readyState;
    }

    @Override
    public double getCurrentTime() {
        return currentTime;
    }

    @Override
    public ReadyState getReadyState() {
        return readyState;
    }
}
