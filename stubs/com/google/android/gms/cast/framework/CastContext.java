// Stand-in for Google Cast's CastContext (play-services-cast-framework, not served): one shared
// context per process with a session manager; without cast devices no session is ever started.
package com.google.android.gms.cast.framework;

import android.content.Context;

import androidx.mediarouter.media.MediaRouteSelector;

public class CastContext {
    private static CastContext instance;
    private final SessionManager sessionManager = new SessionManager();
    private final MediaRouteSelector mergedSelector = MediaRouteSelector.EMPTY;

    private CastContext(Context context) {
    }

    public static synchronized CastContext getSharedInstance(Context context) {
        if (instance == null) {
            instance = new CastContext(context.getApplicationContext());
        }
        return instance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public MediaRouteSelector getMergedSelector() {
        return mergedSelector;
    }
}
