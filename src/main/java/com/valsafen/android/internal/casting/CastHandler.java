/*
 * Exposes a player's Chromecast API by wrapping its cast integration in one ChromecastProxy.
 */
package com.valsafen.android.internal.casting;

import com.valsafen.android.api.cast.Cast;
import com.valsafen.android.api.cast.chromecast.Chromecast;
import com.valsafen.android.internal.cast.chromecast.InternalCastIntegration;
import com.valsafen.android.internal.casting.ChromecastProxy;

/** The Cast API of a player with a cast integration. */
public class CastHandler implements Cast {
    private final ChromecastProxy chromecast;

    public CastHandler(InternalCastIntegration integration) {
        // Built once per handler, so getChromecast() always returns the same proxy instance.
        this.chromecast = new ChromecastProxy(integration);
    }

    @Override
    public Chromecast getChromecast() {
        return chromecast;
    }
}
