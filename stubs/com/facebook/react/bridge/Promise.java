// Stand-in for React Native (not served): a JS promise a native method settles.
package com.facebook.react.bridge;

/**
 * This stub has no reject methods, unlike React Native's Promise.
 */
public interface Promise {
    void resolve(Object value);
}
