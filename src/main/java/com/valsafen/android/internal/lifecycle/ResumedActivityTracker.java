/*
 * createInstance makes a process-wide singleton that listens to the application's activity
 * callbacks. Only the resume and destroy callbacks do work: they record the latest resumed
 * activity through a weak reference and clear it when that activity is destroyed. getInstance
 * gives nothing usable before createInstance has run.
 */
package com.valsafen.android.internal.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/** Tracks the last resumed activity of the app, once the player's app context is set up. */
public final class ResumedActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static ResumedActivityTracker instance;
    private Application application;
    /**
     * A weak reference, so the tracker never keeps an activity alive; get may return null once the
     * activity is collected.
     */
    private WeakReference<Activity> lastResumedActivity = new WeakReference<>(null);

    private ResumedActivityTracker() {
    }

    /** Creates the tracker once and registers it with the given application (moving it if the application changed). */
    public static synchronized void createInstance(Application application) {
        if (instance == null) {
            instance = new ResumedActivityTracker();
        }
        // Calling again with the same application does nothing, so the callbacks are never
        // registered twice with one application.
        if (instance.application != application) {
            if (instance.application != null) {
                // Unregistering from the old application first stops two applications from feeding
                // one tracker.
                instance.application.unregisterActivityLifecycleCallbacks(instance);
            }
            instance.application = application;
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    /** Null until the tracker is created. */
    public static ResumedActivityTracker getInstance() {
        return instance;
    }

    public Activity getLastResumedActivity() {
        return lastResumedActivity.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Each resume replaces the last, so with two activities the most recently resumed one wins
        // even if the other is not destroyed.
        lastResumedActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Identity check: destroying an activity other than the last resumed one leaves the
        // reference alone.
        if (lastResumedActivity.get() == activity) {
            lastResumedActivity = new WeakReference<>(null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
