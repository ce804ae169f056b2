// Stand-in for React Native (not served): the React context. It holds the native modules and view
// managers the host created, tells them of the activity's life cycle, results and intents, and is
// the JS side's door here, since there is no JS engine: callNativeMethod calls a module's
// @ReactMethod by the names JS uses (plain Java maps, lists and numbers become JS maps, arrays and
// numbers), createView/updateView make a component's view and set its @ReactProp props, and
// every event native code sends to JS (device events and view events) is printed and handed to
// the listener set with setJSEventListener.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ReactContext extends ContextWrapper {
    /** What JS would receive: a device event (viewTag -1) or a view's event, with its payload. */
    public interface JSEventListener {
        void onEvent(String eventName, int viewTag, @Nullable Object data);
    }

    private final Set<LifecycleEventListener> lifecycleEventListeners = new CopyOnWriteArraySet<>();
    private final Set<ActivityEventListener> activityEventListeners = new CopyOnWriteArraySet<>();
    private final Map<String, NativeModule> nativeModules = new LinkedHashMap<>();
    private final Map<String, ViewManager> viewManagers = new LinkedHashMap<>();
    private final Map<Integer, ViewManager> viewManagerOfTag = new HashMap<>();
    private int lastViewTag = 0;
    private @Nullable Activity currentActivity;
    private @Nullable ViewGroup rootView;
    private @Nullable JSEventListener jsEventListener;

    public ReactContext(Context base) {
        super(base);
    }

    public @Nullable Activity getCurrentActivity() {
        return currentActivity;
    }

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        // A listener added while the host is resumed gets no immediate onHostResume here, unlike
        // React Native, which calls it at once.
        lifecycleEventListeners.add(listener);
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        activityEventListeners.add(listener);
    }

    public <T> T getJSModule(Class<T> jsInterface) {
        if (jsInterface == RCTDeviceEventEmitter.class) {
            // Only these two JS modules exist here, and any other interface throws; React Native
            // returns a proxy for any JavaScriptModule.
            return jsInterface.cast((RCTDeviceEventEmitter) (name, data) -> deliver(name, -1, data));
        }
        if (jsInterface == RCTEventEmitter.class) {
            return jsInterface.cast((RCTEventEmitter) (tag, name, data) -> deliver(name, tag, data));
        }
        throw new IllegalArgumentException("no JS module " + jsInterface.getName());
    }

    private void deliver(String eventName, int viewTag, @Nullable Object data) {
        // Delivered at once on the caller's thread and printed to standard output, while React
        // Native queues the call for the JS thread.
        System.out.println("JS event " + eventName + (viewTag == -1 ? "" : " (view " + viewTag + ")") + ": " + data);
        if (jsEventListener != null) jsEventListener.onEvent(eventName, viewTag, data);
    }

    public boolean startActivityForResult(Intent intent, int code, Bundle bundle) {
        Activity activity = getCurrentActivity();
        if (activity == null) throw new IllegalStateException("no current activity");
        activity.startActivityForResult(intent, code, bundle);
        return true;
    }

    // The host's part: modules, views and the activity's callbacks.

    public void registerNativeModule(NativeModule module) {
        nativeModules.put(module.getName(), module);
    }

    public void registerViewManager(ViewManager manager) {
        viewManagers.put(manager.getName(), manager);
    }

    public Set<String> getNativeModuleNames() {
        return nativeModules.keySet();
    }

    public Set<String> getViewManagerNames() {
        return viewManagers.keySet();
    }

    public void setRootView(ViewGroup rootView) {
        this.rootView = rootView;
    }

    public void onHostResume(Activity activity) {
        // There is no UI-thread check here, unlike React Native, which asserts that it runs on the
        // UI thread.
        currentActivity = activity;
        for (LifecycleEventListener listener : lifecycleEventListeners) listener.onHostResume();
    }

    public void onHostPause() {
        for (LifecycleEventListener listener : lifecycleEventListeners) listener.onHostPause();
    }

    public void onHostDestroy(Activity activity) {
        for (LifecycleEventListener listener : lifecycleEventListeners) listener.onHostDestroy();
        if (currentActivity == activity) currentActivity = null;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : activityEventListeners) listener.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        for (ActivityEventListener listener : activityEventListeners) listener.onNewIntent(intent);
    }

    // The JS side's door.

    public void setJSEventListener(@Nullable JSEventListener listener) {
        jsEventListener = listener;
    }

    public @Nullable NativeModule getNativeModule(String name) {
        return nativeModules.get(name);
    }

    /** Calls the module's @ReactMethod as JS calls NativeModules.<module>.<method>(args), on this thread. */
    public void callNativeMethod(String moduleName, String methodName, Object... args) {
        NativeModule module = nativeModules.get(moduleName);
        if (module == null) throw new IllegalArgumentException("no native module " + moduleName);
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)
                    && method.getParameterCount() == args.length) {
                invoke(method, module, args);
                return;
            }
        }
        throw new IllegalArgumentException("no method " + moduleName + "." + methodName + " with " + args.length + " arguments");
    }

    /** Makes the view of a JS component with these props, in the activity's root view. */
    public View createView(String componentName, Map<String, ?> props) {
        ViewManager manager = viewManagers.get(componentName);
        if (manager == null) throw new IllegalArgumentException("no view manager " + componentName);
        Context base = currentActivity != null ? currentActivity : getBaseContext();
        View view = manager.createView(++lastViewTag, new ThemedReactContext((ReactApplicationContext) this, base));
        viewManagerOfTag.put(view.getId(), manager);
        if (rootView != null) rootView.addView(view);
        updateView(view, props);
        return view;
    }

    /** Sets a component's props, as a JS re-render with new props does. */
    public void updateView(View view, Map<String, ?> props) {
        ViewManager manager = viewManagerOfTag.get(view.getId());
        for (Method method : manager.getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop != null && props.containsKey(prop.name())) invoke(method, manager, view, props.get(prop.name()));
        }
    }

    private static void invoke(Method method, Object target, Object... args) {
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) values[i] = fromJs(args[i], types[i]);
        try {
            method.invoke(target, values);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
            if (e.getCause() instanceof Error) throw (Error) e.getCause();
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Object fromJs(Object value, Class<?> type) {
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) return number.intValue();
            if (type == float.class || type == Float.class) return number.floatValue();
            return number.doubleValue();
        }
        if (value instanceof Map || value instanceof List) return JavaOnlyMap.fromJava(value);
        return value;
    }
}
