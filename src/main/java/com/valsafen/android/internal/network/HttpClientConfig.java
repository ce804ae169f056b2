/*
 * Holds shared HTTP connection settings and a hostname verifier that defers to
 * HttpsURLConnection's default verifier.
 */
package com.valsafen.android.internal.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class HttpClientConfig {
    /**
     * 30000 ms is 30 seconds, used for both connecting and reading.
     */
    public static final int CONNECT_TIMEOUT_IN_MS = 30000;
    public static final int READ_TIMEOUT_IN_MS = 30000;
    private static final int MAX_NUMBER_OF_REDIRECTIONS = 2;
    private static final int BUFFER_SIZE = 64 * 1024;

    static final HostnameVerifier hostNameVerifier = HttpClientConfig::verifyHostname;

    /**
     * Looks up the current default verifier on each call, so a later change made through
     * setDefaultHostnameVerifier is picked up.
     */
    public static final boolean verifyHostname(String s, SSLSession sslSession) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
    }
}
