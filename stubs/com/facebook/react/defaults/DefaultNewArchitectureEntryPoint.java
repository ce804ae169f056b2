// Stand-in for React Native (not served): the new-architecture switches, off (the stand-in has none).
package com.facebook.react.defaults;

public final class DefaultNewArchitectureEntryPoint {
    public static boolean fabricEnabled = false;
    public static boolean concurrentReactEnabled = false;

    private DefaultNewArchitectureEntryPoint() {}
}
