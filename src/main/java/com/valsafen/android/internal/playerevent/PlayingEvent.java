/*
 * Immutable playing event whose type is always PlayerEventTypes.PLAYING and which records the
 * current time at construction.
 */
package com.valsafen.android.internal.playerevent;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.internal.event.EventImpl;

import java.util.Date;

public class PlayingEvent extends EventImpl<com.valsafen.android.api.event.player.PlayingEvent> implements com.valsafen.android.api.event.player.PlayingEvent {
    private final double currentTime;

    /**
     * Only the date and current time are taken; unlike ProgressEvent, the type cannot be chosen.
     */
    public PlayingEvent(Date date, double currentTime) {
        super(PlayerEventTypes.PLAYING, date);
        this.currentTime = currentTime;
    }

    @Override
    public double getCurrentTime() {
        return currentTime;
    }
}
