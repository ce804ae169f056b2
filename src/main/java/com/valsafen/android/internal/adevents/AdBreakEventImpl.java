/*
 * Ad event carrying an ad break: type and time stamp go to AbstractAdEvent, and the break is held
 * in a final field that getAdBreak returns as given.
 */
package com.valsafen.android.internal.adevents;

import com.valsafen.android.api.ads.AdBreak;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.ads.AdBreakEvent;

import java.util.Date;

public class AdBreakEventImpl<E extends AdBreakEvent<E>> extends AbstractAdEvent<E> implements AdBreakEvent<E>
{

    private final AdBreak adBreak;

    public AdBreakEventImpl(EventType<E> type, Date timeStamp, AdBreak adBreak) {
        super(type, timeStamp);
        this.adBreak = adBreak;
    }

    @Override
    public AdBreak getAdBreak() {
        return adBreak;
    }

}
