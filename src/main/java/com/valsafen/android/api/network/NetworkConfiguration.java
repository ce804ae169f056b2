package com.valsafen.android.api.network;

/** Network settings of the player. */
public final class NetworkConfiguration {
    private final int timeout;

    public NetworkConfiguration(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }
}
