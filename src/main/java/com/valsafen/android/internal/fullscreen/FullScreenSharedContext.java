/*
 * One eagerly created instance, reached through fullScreenSharedContext, holds at most one
 * fullscreen player view for the whole process.
 */
package com.valsafen.android.internal.fullscreen;

import com.valsafen.android.internal.ValsaFenViewInternal;

/** The process-wide fullscreen state: which player view, if any, is fullscreen. */
public final class FullScreenSharedContext {
    private static final FullScreenSharedContext INSTANCE = new FullScreenSharedContext();
    private ValsaFenViewInternal fullScreenView;

    private FullScreenSharedContext() {
    }

    public static FullScreenSharedContext fullScreenSharedContext() {
        return INSTANCE;
    }

    /** A destroyed view stops being the fullscreen view. */
    public void onDestroy(ValsaFenViewInternal view) {
        // The comparison is by identity, so destroying any other view leaves the current
        // fullscreen view in place.
        if (fullScreenView == view) {
            fullScreenView = null;
        }
    }
}
