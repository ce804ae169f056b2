// Stand-in for React Native (not served): holds the JS module that receives device events
// (ReactContext.getJSModule delivers them to the JS side's listener).
package com.facebook.react.modules.core;

public final class DeviceEventManagerModule {
    private DeviceEventManagerModule() {}

    /**
     * Doesn't extend JavaScriptModule, unlike React Native's.
     */
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
