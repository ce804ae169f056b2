/*
 * Immutable volume-change event whose type is always PlayerEventTypes.VOLUMECHANGE and which
 * carries the current time and the volume.
 */
package com.valsafen.android.internal.playerevent;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.internal.event.EventImpl;

import java.util.Date;

public class VolumeChangeEvent extends EventImpl<com.valsafen.android.api.event.player.VolumeChangeEvent> implements com.valsafen.android.api.event.player.VolumeChangeEvent {
    private final double currentTime;
    /**
     * Stored as passed, with no clamping to any range.
     */
    private final double volume;

    /**
     * Both trailing parameters are doubles: time comes first, then volume.
     */
    public VolumeChangeEvent(Date date, double currentTime, double volume) {
        super(PlayerEventTypes.VOLUMECHANGE, date);
        this.currentTime = currentTime;
        this.volume = volume;
    }

    @Override
    public double getCurrentTime() {
        return currentTime;
    }

    @Override
    public double getVolume() {
        return volume;
    }
}
