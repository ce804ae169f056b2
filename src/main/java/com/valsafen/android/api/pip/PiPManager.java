/*
 * Lets callers ask whether the view is in picture-in-picture and make it leave.
 */
package com.valsafen.android.api.pip;

/** Picture-in-picture of a player view. */
public interface PiPManager {
    boolean isInPiP();

    void exitPiP();
}
