// Stand-in for React Native (not served): the host with the new-architecture switches. The stand-in
// runs native modules the old way only, so it refuses to start with the new architecture on.
package com.facebook.react.defaults;

import android.app.Application;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;

public abstract class DefaultReactNativeHost extends ReactNativeHost {
    protected DefaultReactNativeHost(Application application) {
        super(application);
    }

    @Override
    protected ReactInstanceManager createReactInstanceManager() {
        // React Native's host builds a new-architecture instance here; this stub throws.
        if (isNewArchEnabled()) throw new UnsupportedOperationException("the React host stand-in has no new architecture");
        return super.createReactInstanceManager();
    }

    protected boolean isNewArchEnabled() {
        return false;
    }

    /** There is no JS engine here, Hermes or other; the app's answer is kept for its own use. */
    protected boolean isHermesEnabled() {
        return true;
    }
}
