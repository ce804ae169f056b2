package com.valsafen.android.internal.h;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Tracks the last resumed activity of the app, once the player is set up with one. */
public final class ResumedActivityTracker {
    private static ResumedActivityTracker instance;
    private WeakReference<Activity> lastResumedActivity = new WeakReference<>(null);

    /** Null until the tracker is created. */
    public static ResumedActivityTracker getInstance() {
        return instance;
    }

    public Activity getLastResumedActivity() {
        return lastResumedActivity.get();
    }
}
