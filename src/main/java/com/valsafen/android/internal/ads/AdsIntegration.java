/*
 * Declares the internal contract for scheduling ad descriptions and querying scheduled ads, the
 * current ads and ad break, and whether an ad is playing, plus skipping.
 */
package com.valsafen.android.internal.ads;

import com.valsafen.android.api.ads.Ad;
import com.valsafen.android.api.ads.AdBreak;
import com.valsafen.android.api.source.addescription.AdDescription;
import com.valsafen.android.internal.InternalIntegration;

import java.util.List;

/**
 * For internal player integration use only!
 */
public interface AdsIntegration extends InternalIntegration {

    void schedule(AdDescription adDescription);

    List<Ad> getScheduledAds();

    List<Ad> getCurrentAds();

    AdBreak getCurrentAdBreak();

    boolean isAdPlaying();

    void skip();
}
