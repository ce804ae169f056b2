// Stand-in for React Native (not served): a native module, known to JS by its name.
package com.facebook.react.bridge;

/**
 * Lacks React Native's initialize and invalidate.
 */
public interface NativeModule {
    String getName();
}
