package com.valsafen.android.core.jsenv;

import android.app.Application;

/** Holds the application for the script environment (network state, files); created once. */
public final class AppContextHelper {
    private static AppContextHelper instance;
    private final Application application;
    private final NetworkHelper networkHelper;

    private AppContextHelper(Application application) {
        this.application = application;
        this.networkHelper = new NetworkHelper(application);
    }

    public static synchronized void createInstance(Application application) {
        if (instance == null) {
            instance = new AppContextHelper(application);
        }
    }

    public static AppContextHelper getInstance() {
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public NetworkHelper getNetworkHelper() {
        return networkHelper;
    }
}
