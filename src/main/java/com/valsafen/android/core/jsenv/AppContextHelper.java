/*
 * Keeps one process-wide instance, built on the first createInstance call. That instance creates a
 * NetworkHelper for the application it is given.
 */
package com.valsafen.android.core.jsenv;

import android.app.Application;

import com.valsafen.android.internal.lifecycle.ResumedActivityTracker;

/**
 * Holds the application for the script environment (network state) and starts tracking the
 * resumed activity; created once.
 */
public final class AppContextHelper {
    private static AppContextHelper instance;
    private final Application application;
    private final NetworkHelper networkHelper;

    private AppContextHelper(Application application) {
        this.application = application;
        this.networkHelper = new NetworkHelper(application);
    }

    /**
     * Being static synchronized, it locks on the class, so concurrent first calls still build only
     * one instance. An application passed in a later call is ignored.
     */
    public static synchronized void createInstance(Application application) {
        if (instance == null) {
            instance = new AppContextHelper(application);
        }
        // Runs on every call, outside the null check, so ResumedActivityTracker.createInstance is
        // reached each time and still under the class lock.
        ResumedActivityTracker.createInstance(application);
    }
}
