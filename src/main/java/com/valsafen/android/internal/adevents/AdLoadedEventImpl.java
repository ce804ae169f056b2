/*
 * AdLoadedEvent implementation with no state of its own; SingleAdEventImpl stores the type, time
 * stamp and ad and serves getAd.
 */
package com.valsafen.android.internal.adevents;

import com.valsafen.android.api.ads.Ad;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.ads.AdLoadedEvent;

import java.util.Date;

public class AdLoadedEventImpl extends SingleAdEventImpl<AdLoadedEvent> implements AdLoadedEvent
{

    public AdLoadedEventImpl(EventType<AdLoadedEvent> type, Date timeStamp, Ad ad) {
        super(type, timeStamp, ad);
    }

}
