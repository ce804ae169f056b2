package com.valsafen.android.api.pip;

/** Picture-in-picture settings of a player view. */
public final class PipConfiguration {
    private final boolean retainPresentationModeOnSourceChange;

    public PipConfiguration(boolean retainPresentationModeOnSourceChange) {
        this.retainPresentationModeOnSourceChange = retainPresentationModeOnSourceChange;
    }

    public boolean isRetainPresentationModeOnSourceChange() {
        return retainPresentationModeOnSourceChange;
    }
}
