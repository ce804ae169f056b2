/*
 * Immutable resize event whose type is always PlayerEventTypes.RESIZE and which reports the
 * current time and the new width and height.
 */
package com.valsafen.android.internal.playerevent;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.internal.event.EventImpl;

import java.util.Date;

public class ResizeEvent extends EventImpl<com.valsafen.android.api.event.player.ResizeEvent> implements com.valsafen.android.api.event.player.ResizeEvent {
    private final double currentTime;
    /**
     * Width and height are ints stored without range checks, so zero or negative sizes pass
     * through.
     */
    private final int width;
    private final int height;

    /**
     * Width comes before height; both are ints, so a swap still compiles.
     */
    public ResizeEvent(Date date, double currentTime, int width, int height) {
        super(PlayerEventTypes.RESIZE, date);
        this.currentTime = currentTime;
        this.width = width;
        this.height = height;
    }

    @Override
    public double getCurrentTime() {
        return currentTime;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }
}
