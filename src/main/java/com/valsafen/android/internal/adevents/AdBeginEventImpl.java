/*
 * AdBeginEvent implementation with no state of its own; SingleAdEventImpl stores the type, time
 * stamp and ad passed in and serves getAd.
 */
package com.valsafen.android.internal.adevents;

import com.valsafen.android.api.ads.Ad;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.ads.AdBeginEvent;

import java.util.Date;

public class AdBeginEventImpl extends SingleAdEventImpl<AdBeginEvent> implements AdBeginEvent
{

    public AdBeginEventImpl(EventType<AdBeginEvent> type, Date timeStamp, Ad ad) {
        super(type, timeStamp, ad);
    }

}
