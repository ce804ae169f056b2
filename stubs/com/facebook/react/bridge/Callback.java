// Stand-in for React Native (not served): a JS function a native method calls back.
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
