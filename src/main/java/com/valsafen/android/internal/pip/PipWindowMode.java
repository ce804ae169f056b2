/*
 * Lists two picture-in-picture window states, closed and maximized.
 */
package com.valsafen.android.internal.pip;

public enum PipWindowMode {
    CLOSED,
    MAXIMIZED;


    public static PipWindowMode[] allModes() {
        return new PipWindowMode[] { CLOSED, MAXIMIZED };
    }
}
