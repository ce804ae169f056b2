/*
 * AdBreakEndEvent implementation with no state of its own; AdBreakEventImpl keeps the type, time
 * stamp and ad break and returns the break from getAdBreak.
 */
package com.valsafen.android.internal.adevents;

import com.valsafen.android.api.ads.AdBreak;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.ads.AdBreakEndEvent;

import java.util.Date;

public class AdBreakEndEventImpl extends AdBreakEventImpl<AdBreakEndEvent> implements AdBreakEndEvent
{

    public AdBreakEndEventImpl(EventType<AdBreakEndEvent> type, Date timeStamp, AdBreak adBreak) {
        super(type, timeStamp, adBreak);
    }

}
