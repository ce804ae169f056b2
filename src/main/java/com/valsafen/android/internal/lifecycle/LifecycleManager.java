/*
 * Keeps a copy-on-write list of listeners, each at most once, and forwards pause and resume to
 * them in registration order. A listener may add or remove listeners while it is being called; the
 * change only affects later passes.
 */
package com.valsafen.android.internal.lifecycle;

import com.valsafen.android.internal.util.lifecycle.LifeCycleListener;

import java.util.concurrent.CopyOnWriteArrayList;

/** Passes the activity's pause and resume to the registered listeners. */
public class LifecycleManager {
    private final CopyOnWriteArrayList<LifeCycleListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(LifeCycleListener listener) {
        // addIfAbsent compares with equals, so registering an equal listener again does nothing.
        listeners.addIfAbsent(listener);
    }

    public void removeListener(LifeCycleListener listener) {
        listeners.remove(listener);
    }

    public void removeAllListeners() {
        listeners.clear();
    }

    public void onPause() {
        for (LifeCycleListener listener : listeners) {
            listener.onTPVActivityPause();
        }
    }

    public void onResume() {
        for (LifeCycleListener listener : listeners) {
            listener.onTPVActivityResume();
        }
    }
}
