// Stand-in for the SAP CDC (Gigya) Android SDK's logger (sdk not served): only the debug switch.
package com.gigya.android.sdk;

public final class GigyaLogger {
    private static boolean debug;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    static void log(String message) {
        if (debug) android.util.Log.d("Gigya", message);
    }
}
