// Stand-in for React Native (not served): makes the maps and arrays native code hands to JS.
package com.facebook.react.bridge;

import java.util.Arrays;
import java.util.Map;

/**
 * fromArray casts to Object[], so int[] or double[] throw ClassCastException here, unlike React
 * Native, which accepts primitive arrays.
 */
public final class Arguments {
    private Arguments() {}

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }

    /** A JS array of the elements of a Java array (strings, numbers, booleans, maps, arrays). */
    public static WritableArray fromArray(Object array) {
        return JavaOnlyArray.from(Arrays.asList((Object[]) array));
    }

    /** A JS object of a plain Java map (nested maps, lists and arrays included). */
    public static WritableMap makeNativeMap(Map<String, Object> map) {
        return JavaOnlyMap.from(map);
    }
}
