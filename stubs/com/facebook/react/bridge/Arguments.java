// Stand-in for React Native (not served): makes the maps and arrays native code hands to JS.
package com.facebook.react.bridge;

import java.util.Arrays;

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
}
