// Stand-in for React Native (not served): starts the host's React context for the activity and shows
// its root view (where the views JS creates go), and forwards the activity's callbacks.
package com.facebook.react;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactActivityDelegate {
    private final ReactActivity activity;
    private final String mainComponentName;

    public ReactActivityDelegate(ReactActivity activity, String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    protected ReactNativeHost getReactNativeHost() {
        return ((ReactApplication) activity.getApplication()).getReactNativeHost();
    }

    private ReactInstanceManager getReactInstanceManager() {
        return getReactNativeHost().getReactInstanceManager();
    }

    protected void onCreate(Bundle savedInstanceState) {
        if (mainComponentName == null) return;
        // A plain FrameLayout stands in for the library's ReactRootView, and the component is only
        // named in the log; the library's delegate starts it as the JS application in that view.
        FrameLayout rootView = new FrameLayout(activity);
        getReactInstanceManager().createReactContextInBackground();
        getReactInstanceManager().attachRootView(rootView);
        activity.setContentView(rootView);
        System.out.println("React host: running \"" + mainComponentName + "\"");
    }

    protected void onResume() {
        if (getReactNativeHost().hasInstance()) getReactInstanceManager().onHostResume(activity);
    }

    protected void onPause() {
        if (getReactNativeHost().hasInstance()) getReactInstanceManager().onHostPause(activity);
    }

    protected void onDestroy() {
        if (getReactNativeHost().hasInstance()) getReactInstanceManager().onHostDestroy(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (getReactNativeHost().hasInstance()) getReactInstanceManager().onActivityResult(activity, requestCode, resultCode, data);
    }

    public boolean onNewIntent(Intent intent) {
        if (!getReactNativeHost().hasInstance()) return false;
        getReactInstanceManager().onNewIntent(intent);
        return true;
    }

    public boolean onBackPressed() {
        if (!getReactNativeHost().hasInstance()) return false;
        getReactInstanceManager().onBackPressed(activity::invokeDefaultOnBackPressed);
        return true;
    }
}
