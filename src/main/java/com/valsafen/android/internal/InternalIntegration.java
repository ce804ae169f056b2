/*
 * The player calls setup, reset and destroy on the integration, asks it for time, duration and
 * pause state, and offers it play, pause, seek, mute, volume and source changes. Source changes
 * come back through a callback carrying a SourceDescription.
 */
package com.valsafen.android.internal;

import com.valsafen.android.api.Integration;
import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.internal.util.ResultCallback;
import com.valsafen.android.internal.util.lifecycle.LifeCycleListener;

/**
 * An integration as the player drives it: it may take over player calls (returning true, or a
 * time other than -1) and may change the source before the content player gets it.
 */
public interface InternalIntegration extends Integration, LifeCycleListener {
    void setup();

    void destroy();

    void reset();

    double getCurrentTime();

    double getDuration();

    /**
     * Boxed Boolean, unlike the boolean control methods, so it can return null.
     */
    Boolean isPaused();

    boolean play();

    boolean pause();

    boolean setCurrentTime(double currentTime);

    void setMuted(boolean muted);

    void setVolume(double volume);

    void setSource(SourceDescription source, ResultCallback<SourceDescription> callback);
}
