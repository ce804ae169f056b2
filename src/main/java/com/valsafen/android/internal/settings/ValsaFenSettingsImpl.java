/*
 * Holds one background-playback flag, false until setAllowBackgroundPlayback is called; the getter
 * returns the last value set.
 */
package com.valsafen.android.internal.settings;

import com.valsafen.android.api.ValsaFenSettings;

public class ValsaFenSettingsImpl implements ValsaFenSettings {

    private boolean allowBackgroundPlayback = false;

    public ValsaFenSettingsImpl() {}

    @Override
    public boolean allowBackgroundPlayback() {
        return allowBackgroundPlayback;
    }

    @Override
    public void setAllowBackgroundPlayback(boolean arg) {
        allowBackgroundPlayback = arg;
    }
}
