/*
 * AdEndEvent implementation adding no state; SingleAdEventImpl stores the type, time stamp and ad
 * passed in and serves getAd.
 */
package com.valsafen.android.internal.adevents;

import com.valsafen.android.api.ads.Ad;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.ads.AdEndEvent;

import java.util.Date;

public class AdEndEventImpl extends SingleAdEventImpl<AdEndEvent> implements AdEndEvent
{

    public AdEndEventImpl(EventType<AdEndEvent> type, Date timeStamp, Ad ad) {
        super(type, timeStamp, ad);
    }

}
