/*
 * AdMidpointEvent implementation with no state of its own; SingleAdEventImpl stores the type, time
 * stamp and ad passed in and serves getAd.
 */
package com.valsafen.android.internal.adevents;

import com.valsafen.android.api.ads.Ad;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.ads.AdMidpointEvent;

import java.util.Date;

public class AdMidpointEventImpl extends SingleAdEventImpl<AdMidpointEvent> implements AdMidpointEvent
{

    public AdMidpointEventImpl(EventType<AdMidpointEvent> type, Date timeStamp, Ad ad) {
        super(type, timeStamp, ad);
    }

}
