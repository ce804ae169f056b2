/*
 * Static helpers that pass a tag and message straight to android.util.Log at verbose, info,
 * warning or error level; the private constructor keeps the class from being instantiated.
 */
package com.valsafen.android.internal.util;

import android.util.Log;

/** Logging of the player SDK. */
public final class TheoLog {
    private TheoLog() {
    }

    public static void logVerbose(String tag, String message) {
        Log.v(tag, message);
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logWarning(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }
}
