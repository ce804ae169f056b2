package com.valsafen.android.internal.network;

import com.valsafen.android.api.network.Network;

/** The player's HTTP access, shared by the content players of one player. */
public class HttpClientProvider implements Network {
}
