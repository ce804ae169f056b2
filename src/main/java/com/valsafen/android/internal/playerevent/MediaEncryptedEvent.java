/*
 * Immutable encrypted-media event carrying the current time, the init data type and the init data
 * as strings, with its EventType chosen by the caller.
 */
package com.valsafen.android.internal.playerevent;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.EncryptedEvent;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.internal.event.EventImpl;

import java.util.Date;

/**
 * Named differently from the API EncryptedEvent it implements, so that interface can be imported
 * rather than fully qualified.
 */
public class MediaEncryptedEvent extends EventImpl<EncryptedEvent> implements EncryptedEvent {
    private final double currentTime;
    private final String initDataType;
    private final String initData;

    /**
     * Both strings are stored as passed, without checks or conversion.
     */
    public MediaEncryptedEvent(EventType<EncryptedEvent> type, Date date, double currentTime, String initDataType, String initData) {
        super(type, date);
        this.currentTime = currentTime;
        this.initDataType = initDataType;
        this.initData = initData;
    }

    @Override
    public double getCurrentTime() {
        return currentTime;
    }

    @Override
    public String getInitDataType() {
        return initDataType;
    }

    @Override
    public String getInitData() {
        return initData;
    }
}
