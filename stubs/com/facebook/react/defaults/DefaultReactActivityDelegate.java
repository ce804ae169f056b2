// Stand-in for React Native (not served): the delegate with the new-architecture switches; the
// stand-in renders the old way only (both switches are off in DefaultNewArchitectureEntryPoint).
package com.facebook.react.defaults;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;

public class DefaultReactActivityDelegate extends ReactActivityDelegate {
    public DefaultReactActivityDelegate(ReactActivity activity, String mainComponentName, boolean fabricEnabled, boolean concurrentReactEnabled) {
        super(activity, mainComponentName);
        // React Native's delegate turns these modes on instead of throwing.
        if (fabricEnabled || concurrentReactEnabled) throw new UnsupportedOperationException("the React host stand-in has no new architecture");
    }
}
