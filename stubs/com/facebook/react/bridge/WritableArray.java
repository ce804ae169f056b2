// Stand-in for React Native (not served): a JS array Java fills in (see JavaOnlyArray).
package com.facebook.react.bridge;

/**
 * Of React Native's push methods, only pushMap exists here.
 */
public interface WritableArray extends ReadableArray {
    void pushMap(ReadableMap value);
}
