/*
 * A pair of hooks for the pause and resume of the hosting activity.
 */
package com.valsafen.android.internal.util.lifecycle;

/** Told when the activity of the player view pauses and resumes. */
public interface LifeCycleListener {
    void onTPVActivityPause();

    void onTPVActivityResume();
}
