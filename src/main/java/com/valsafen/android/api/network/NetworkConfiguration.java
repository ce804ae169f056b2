package com.valsafen.android.api.network;

/** Network settings of the player. */
public final class NetworkConfiguration {
}
