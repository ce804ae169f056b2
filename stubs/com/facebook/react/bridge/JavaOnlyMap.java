// Stand-in for React Native (not served): a JS object held as a plain Java map. Numbers are kept as
// Double (JS has one number type), objects as JavaOnlyMap and arrays as JavaOnlyArray.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JavaOnlyMap implements WritableMap {
    private final Map<String, Object> map = new LinkedHashMap<>();

    /** The JS form of a plain value: maps and lists (deeply) become JS objects and arrays, numbers doubles. */
    static Object fromJava(Object value) {
        if (value instanceof Map) return from((Map<?, ?>) value);
        if (value instanceof List) return JavaOnlyArray.from((List<?>) value);
        if (value instanceof Number) return ((Number) value).doubleValue();
        return value;
    }

    public static JavaOnlyMap from(Map<?, ?> values) {
        JavaOnlyMap result = new JavaOnlyMap();
        for (Map.Entry<?, ?> e : values.entrySet()) result.map.put(String.valueOf(e.getKey()), fromJava(e.getValue()));
        return result;
    }

    /** The plain Java form of a JS value: objects and arrays (deeply) become HashMap and ArrayList. */
    static Object toJava(Object value) {
        if (value instanceof ReadableMap) return ((ReadableMap) value).toHashMap();
        if (value instanceof ReadableArray) return ((ReadableArray) value).toArrayList();
        return value;
    }

    @Override public boolean hasKey(String name) { return map.containsKey(name); }
    @Override public ReadableType getType(String name) { return ReadableType.of(map.get(name)); }
    @Override public boolean getBoolean(String name) { return (Boolean) map.get(name); }
    @Override public double getDouble(String name) { return ((Number) map.get(name)).doubleValue(); }
    @Override public int getInt(String name) { return ((Number) map.get(name)).intValue(); }
    @Override public String getString(String name) { return (String) map.get(name); }
    @Override public ReadableMap getMap(String name) { return (ReadableMap) map.get(name); }
    @Override public ReadableArray getArray(String name) { return (ReadableArray) map.get(name); }

    @Override
    public ReadableMapKeySetIterator keySetIterator() {
        Iterator<String> keys = map.keySet().iterator();
        return new ReadableMapKeySetIterator() {
            @Override public boolean hasNextKey() { return keys.hasNext(); }
            @Override public String nextKey() { return keys.next(); }
        };
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) result.put(e.getKey(), toJava(e.getValue()));
        return result;
    }

    @Override public void putBoolean(String key, boolean value) { map.put(key, value); }
    @Override public void putDouble(String key, double value) { map.put(key, value); }
    @Override public void putInt(String key, int value) { map.put(key, (double) value); }
    @Override public void putString(String key, String value) { map.put(key, value); }
    @Override public void putMap(String key, ReadableMap value) { map.put(key, value); }
    @Override public void putArray(String key, ReadableArray value) { map.put(key, value); }

    @Override public boolean equals(Object o) { return o instanceof JavaOnlyMap && map.equals(((JavaOnlyMap) o).map); }
    @Override public int hashCode() { return map.hashCode(); }
    @Override public String toString() { return map.toString(); }
}
