package com.valsafen.android.internal.orientation;

import android.content.Context;
import android.view.OrientationEventListener;

/** The one orientation listener of the process, shared by the player views. */
public final class OrientationListenerFactory {
    private static OrientationEventListener sharedListener;
    private static volatile int lastOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;

    private OrientationListenerFactory() {
    }

    public static synchronized OrientationEventListener createSharedOrientationListener(Context context) {
        if (sharedListener == null) {
            sharedListener = new OrientationEventListener(context) {
                @Override
                public void onOrientationChanged(int orientation) {
                    lastOrientation = orientation;
                }
            };
            if (sharedListener.canDetectOrientation()) {
                sharedListener.enable();
            }
        }
        return sharedListener;
    }
}
