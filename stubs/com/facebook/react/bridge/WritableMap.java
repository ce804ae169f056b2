// Stand-in for React Native (not served): a JS object Java fills in (see JavaOnlyMap).
package com.facebook.react.bridge;

/**
 * Lacks React Native's putNull and merge.
 */
public interface WritableMap extends ReadableMap {
    void putBoolean(String key, boolean value);

    void putDouble(String key, double value);

    void putInt(String key, int value);

    void putString(String key, String value);

    void putMap(String key, ReadableMap value);

    void putArray(String key, ReadableArray value);
}
