/*
 * A break lists its ads and gives an integer maximum duration.
 */
package com.valsafen.android.api.ads;

import java.util.List;

/** A group of ads played together. */
public interface AdBreak {
    int getMaxDuration();

    List<Ad> getAds();
}
