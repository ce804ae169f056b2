// Stand-in for the Gemius SDK (not served): where the stand-in "sends" hits. Each hit is written to
// the Android log (tag "GemiusSdk") with the app info; hits are dropped while user tracking is off.
package com.gemius.sdk;

import android.util.Log;

public final class GemiusLog {
    public static final String TAG = "GemiusSdk";

    private GemiusLog() {
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    /** A hit for the collector at host, for the app set in Config. */
    public static void hit(String host, String message) {
        if (!Config.isUserTrackingEnabled()) {
            log("dropped (user tracking disabled): " + message);
            return;
        }
        log(host + " [" + Config.getAppName() + " " + Config.getAppVersion() + "] " + message);
    }
}
