// Stand-in for React Native (not served): starts the React context with every NativeModule and
// ViewManager of the packages when the first activity is created, and passes the activity's life
// cycle, results, intents and back presses on to it. There is no JS engine: the JS side's part is
// played by whoever calls ReactContext.callNativeMethod/createView and listens to its events.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ViewManager;
import java.util.List;

public class ReactInstanceManager {
    private final Application application;
    private final List<ReactPackage> packages;
    private final String jsMainModuleName;
    private ReactApplicationContext currentReactContext;

    ReactInstanceManager(Application application, List<ReactPackage> packages, String jsMainModuleName) {
        this.application = application;
        this.packages = packages;
        this.jsMainModuleName = jsMainModuleName;
    }

    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    /** Makes the React context once (here at once, not in the background); a later activity reuses it. */
    public void createReactContextInBackground() {
        // A second call returns here and keeps the context; the library's manager fails an
        // assertion instead and expects recreateReactContextInBackground for a reload.
        if (currentReactContext != null) return;
        ReactApplicationContext context = new ReactApplicationContext(application);
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(context)) context.registerNativeModule(module);
            for (ViewManager manager : reactPackage.createViewManagers(context)) context.registerViewManager(manager);
        }
        currentReactContext = context;
        System.out.println("React host: started \"" + jsMainModuleName + "\" with modules " + context.getNativeModuleNames()
                + " and view managers " + context.getViewManagerNames());
    }

    void attachRootView(ViewGroup rootView) {
        currentReactContext.setRootView(rootView);
    }

    public void onHostResume(Activity activity) {
        if (currentReactContext != null) currentReactContext.onHostResume(activity);
    }

    public void onHostPause(Activity activity) {
        if (currentReactContext != null) currentReactContext.onHostPause();
    }

    public void onHostDestroy(Activity activity) {
        if (currentReactContext != null) currentReactContext.onHostDestroy(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (currentReactContext != null) currentReactContext.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        if (currentReactContext != null) currentReactContext.onNewIntent(intent);
    }

    /** JS hears "hardwareBackPress"; no script handles it here, so the activity's own back runs, as JS would ask. */
    void onBackPressed(Runnable defaultOnBackPressed) {
        if (currentReactContext != null) {
            currentReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("hardwareBackPress", null);
        }
        defaultOnBackPressed.run();
    }
}
