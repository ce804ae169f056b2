/*
 * Holds the one HttpClientProvider given at construction and returns that same object from its
 * getter. It never creates or replaces a provider of its own.
 */
package com.valsafen.android.core.jsenv.http;

import com.valsafen.android.internal.network.HttpClientProvider;

/** Gives the core player's scripts the player's HTTP client. */
public final class HttpClientBridge {
    private final HttpClientProvider httpClientProvider;

    public HttpClientBridge(HttpClientProvider httpClientProvider) {
        this.httpClientProvider = httpClientProvider;
    }

    public HttpClientProvider getHttpClientProvider() {
        return httpClientProvider;
    }
}
