/*
 * Single-ad event that also carries an error text: the ad goes to SingleAdEventImpl, while the
 * string sits in a final field that getError returns as given.
 */
package com.valsafen.android.internal.adevents;

import com.valsafen.android.api.ads.Ad;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.ads.AdErrorEvent;

import java.util.Date;

public class AdErrorEventImpl extends SingleAdEventImpl<AdErrorEvent> implements AdErrorEvent
{

    private final String error;

    public AdErrorEventImpl(EventType<AdErrorEvent> type, Date timeStamp, Ad ad, String error) {
        super(type, timeStamp, ad);
        this.error = error;
    }

    @Override
    public String getError() {
        return error;
    }

}
