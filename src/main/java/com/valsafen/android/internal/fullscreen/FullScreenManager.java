/*
 * Belongs to the single player view fixed at construction. It exposes the toggle flag that other
 * code reads to tell a fullscreen move apart from an ordinary activity pause.
 */
package com.valsafen.android.internal.fullscreen;

import com.valsafen.android.internal.ValsaFenViewInternal;

/** Fullscreen of one player view. */
public class FullScreenManager {
    private final ValsaFenViewInternal view;
    private boolean fullScreenToggleInProgress;

    public FullScreenManager(ValsaFenViewInternal view) {
        this.view = view;
    }

    /** True while the view moves into or out of the fullscreen activity (which pauses the activity). */
    public boolean isFullScreenToggleInProgress() {
        return fullScreenToggleInProgress;
    }
}
