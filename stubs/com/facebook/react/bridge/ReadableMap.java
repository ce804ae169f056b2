// Stand-in for React Native (not served): a JS object as Java sees it (see JavaOnlyMap).
package com.facebook.react.bridge;

import java.util.HashMap;

/**
 * Lacks React Native's isNull and getDynamic.
 */
public interface ReadableMap {
    boolean hasKey(String name);

    ReadableType getType(String name);

    boolean getBoolean(String name);

    double getDouble(String name);

    int getInt(String name);

    String getString(String name);

    ReadableMap getMap(String name);

    ReadableArray getArray(String name);

    ReadableMapKeySetIterator keySetIterator();

    HashMap<String, Object> toHashMap();
}
