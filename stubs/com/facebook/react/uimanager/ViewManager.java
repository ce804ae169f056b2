// Stand-in for React Native (not served): makes the native view of a JS component (its @ReactProp
// setters take the component's props; see ReactContext.createView).
package com.facebook.react.uimanager;

import android.view.View;
import java.util.Map;

public abstract class ViewManager<T extends View, C> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public T createView(int reactTag, ThemedReactContext reactContext) {
        T view = createViewInstance(reactContext);
        // addEventEmitters is never called here, unlike React Native's view creation.
        view.setId(reactTag);
        return view;
    }

    /** Event names JS may bubble from this component's views, none unless a manager says. */
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        return null;
    }
}
