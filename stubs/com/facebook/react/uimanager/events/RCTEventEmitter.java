// Stand-in for React Native (not served): the JS module that receives a view's events
// (ReactContext.getJSModule delivers them to the JS side's listener).
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.WritableMap;

/**
 * Doesn't extend JavaScriptModule, unlike React Native's.
 */
public interface RCTEventEmitter {
    void receiveEvent(int targetTag, String eventName, WritableMap event);
}
