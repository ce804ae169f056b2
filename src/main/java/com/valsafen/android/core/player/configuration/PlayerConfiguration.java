/*
 * Holds a live offset and a NetworkConfiguration as final fields fixed at construction, each with
 * a getter and neither checked.
 */
package com.valsafen.android.core.player.configuration;

import com.valsafen.android.api.network.NetworkConfiguration;

/** The player settings handed to the core at start. */
public final class PlayerConfiguration {
    /**
     * A boxed Double, so it can be null, and callers must test it before unboxing.
     */
    private final Double liveOffset;
    private final NetworkConfiguration networkConfiguration;

    public PlayerConfiguration(Double liveOffset, NetworkConfiguration networkConfiguration) {
        this.liveOffset = liveOffset;
        this.networkConfiguration = networkConfiguration;
    }

    public Double getLiveOffset() {
        return liveOffset;
    }

    public NetworkConfiguration getNetworkConfiguration() {
        return networkConfiguration;
    }
}
