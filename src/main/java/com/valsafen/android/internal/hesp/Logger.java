/*
 * Offers info, warning and debug entry points whose bodies are empty, so calls produce no output
 * and enabled is a constant false.
 */
package com.valsafen.android.internal.hesp;

public class Logger {
    public final static boolean enabled = false;

    public static void logInfo(String tag, String message) {
    }

    public static void logWarning(String tag, String message) {
    }

    public static void logDebug(String tag, String message) {
    }
}
