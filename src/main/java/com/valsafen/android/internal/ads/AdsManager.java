/*
 * Tracks ad integrations in a list and answers isPlaying() by asking each one; ad events go
 * through the inherited dispatcher.
 */
package com.valsafen.android.internal.ads;

import com.valsafen.android.api.ads.Ads;
import com.valsafen.android.api.event.ads.AdEvent;
import com.valsafen.android.internal.InternalIntegration;
import com.valsafen.android.internal.event.EventDispatcherImpl;

import java.util.concurrent.CopyOnWriteArrayList;

/** The Ads API of a player over its ad integrations. */
public class AdsManager extends EventDispatcherImpl<AdEvent> implements Ads {
    /**
     * Copy-on-write, so isPlaying() can iterate while integrations are added or removed on other
     * threads without a ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<AdsIntegration> integrations = new CopyOnWriteArrayList<>();

    /** Only ad integrations take part; others are ignored. */
    public void addIntegration(InternalIntegration integration) {
        if (integration instanceof AdsIntegration) {
            // addIfAbsent keeps one entry per integration, even if it is added twice.
            integrations.addIfAbsent((AdsIntegration) integration);
        }
    }

    public void removeIntegration(InternalIntegration integration) {
        // No type check is needed here: a non-ad integration was never added, so remove just
        // returns false.
        integrations.remove(integration);
    }

    @Override
    public boolean isPlaying() {
        for (AdsIntegration integration : integrations) {
            // Returns on the first integration that reports an ad; with none registered, the
            // answer is false.
            if (integration.isAdPlaying()) return true;
        }
        return false;
    }
}
