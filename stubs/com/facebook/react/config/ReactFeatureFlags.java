// Stand-in for React Native (not served): feature switches the app sets at start.
package com.facebook.react.config;

public final class ReactFeatureFlags {
    public static boolean useTurboModules = false;

    private ReactFeatureFlags() {}
}
