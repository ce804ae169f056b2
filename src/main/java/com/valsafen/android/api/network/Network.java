package com.valsafen.android.api.network;

/** The player's network access. */
public interface Network {
}
