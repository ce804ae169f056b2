// Stand-in for the Gemius audience SDK (not served): the global settings. No network; see GemiusLog.
package com.gemius.sdk;

import android.content.Context;

public final class Config {
    private static String appName;
    private static String appVersion;
    private static boolean loggingEnabled;
    private static boolean userTrackingEnabled = true;

    private Config() {
    }

    public static void setAppInfo(String name, String version) {
        appName = name;
        appVersion = version;
    }

    public static String getAppName() {
        return appName;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static void setLoggingEnabled(boolean enabled) {
        // The flag is never read, so GemiusLog.log writes whatever it is set to.
        loggingEnabled = enabled;
    }

    public static void setUserTrackingEnabled(boolean enabled) {
        userTrackingEnabled = enabled;
    }

    public static boolean isUserTrackingEnabled() {
        return userTrackingEnabled;
    }

    /** The stand-in keeps no cookies; it logs the request. */
    public static void clearTrackingCookies(Context context) {
        GemiusLog.log("tracking cookies cleared");
    }
}
