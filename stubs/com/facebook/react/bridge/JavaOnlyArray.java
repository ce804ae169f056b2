// Stand-in for React Native (not served): a JS array held as a plain Java list (values as in JavaOnlyMap).
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class JavaOnlyArray implements WritableArray {
    private final List<Object> list = new ArrayList<>();

    public static JavaOnlyArray from(List<?> values) {
        JavaOnlyArray result = new JavaOnlyArray();
        for (Object value : values) result.list.add(JavaOnlyMap.fromJava(value));
        return result;
    }

    @Override public int size() { return list.size(); }
    @Override public ReadableType getType(int index) { return ReadableType.of(list.get(index)); }
    @Override public boolean getBoolean(int index) { return (Boolean) list.get(index); }
    @Override public double getDouble(int index) { return ((Number) list.get(index)).doubleValue(); }
    @Override public String getString(int index) { return (String) list.get(index); }
    @Override public ReadableMap getMap(int index) { return (ReadableMap) list.get(index); }
    @Override public ReadableArray getArray(int index) { return (ReadableArray) list.get(index); }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> result = new ArrayList<>();
        for (Object value : list) result.add(JavaOnlyMap.toJava(value));
        return result;
    }

    @Override public void pushNull() { list.add(null); }
    @Override public void pushBoolean(boolean value) { list.add(value); }
    @Override public void pushDouble(double value) { list.add(value); }
    @Override public void pushString(String value) { list.add(value); }
    @Override public void pushMap(ReadableMap value) { list.add(value); }
    @Override public void pushArray(ReadableArray value) { list.add(value); }

    @Override public boolean equals(Object o) { return o instanceof JavaOnlyArray && list.equals(((JavaOnlyArray) o).list); }
    @Override public int hashCode() { return list.hashCode(); }
    @Override public String toString() { return list.toString(); }
}
