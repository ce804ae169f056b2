// Stand-in for Google Cast's SessionManager (not served): holds the current cast session, if any.
package com.google.android.gms.cast.framework;

public class SessionManager {
    private CastSession currentCastSession;

    public CastSession getCurrentCastSession() {
        return currentCastSession;
    }

    public void endCurrentSession(boolean stopCasting) {
        currentCastSession = null;
    }
}
