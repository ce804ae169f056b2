/*
 * Holds a single private string constant that names a session key.
 */
package com.valsafen.android.internal.analytics;

public final class SessionStore {
    private static final String SESSION_KEY_STORAGE = "sessionId";
}
