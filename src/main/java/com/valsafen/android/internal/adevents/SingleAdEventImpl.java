/*
 * Base for events about one ad: type and time stamp go to AbstractAdEvent, and the ad sits in a
 * final field that getAd returns exactly as passed to the constructor.
 */
package com.valsafen.android.internal.adevents;

import com.valsafen.android.api.ads.Ad;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.ads.AdEvent;
import com.valsafen.android.api.event.ads.SingleAdEvent;

import java.util.Date;

public class SingleAdEventImpl<E extends AdEvent<E>> extends AbstractAdEvent<E> implements SingleAdEvent<E>
{

    private final Ad ad;

    public SingleAdEventImpl(EventType<E> type, Date timeStamp, Ad ad) {
        super(type, timeStamp);
        this.ad = ad;
    }

    @Override
    public Ad getAd() {
        return ad;
    }

}
