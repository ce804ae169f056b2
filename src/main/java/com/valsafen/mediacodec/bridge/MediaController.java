/*
 * Contract for the native playback side. It creates MediaBuffer objects for given MIME types and
 * renders to a Surface. It reports time, size, ready state, played ranges and metrics, and hands
 * out the DrmController for licenses.
 */
package com.valsafen.mediacodec.bridge;

import android.view.Surface;

import com.valsafen.mediacodec.bridge.timeranges.TimeRanges;
import com.valsafen.mediacodec.metrics.MediaMetrics;

/** The native player the JS core drives like a media element; times in seconds. */
public interface MediaController {
    void destroy();

    MediaBuffer[] initialiseMediaBuffer(String[] mimeTypes);

    void resetMetrics();

    double getCurrentTime();

    DrmController getDrmController();

    double getDuration();

    int getHeight();

    int getWidth();

    MediaMetrics getMetrics();

    boolean getMuted();

    double getPlaybackRate();

    TimeRanges getPlayed();

    int getReadyState();

    Surface getSurface();

    double getVolume();

    boolean isAudioEndOfStream();

    boolean isVideoEndOfStream();

    void pause();

    void play();

    void seek(double time, int id);

    void setDuration(double duration);

    void setMuted(boolean muted);

    void setPaused(boolean paused);

    void setPlaybackRate(double playbackRate);

    /**
     * The start latency is in milliseconds, unlike the second-based times elsewhere.
     */
    void setStartPlaybackLatencyMillisec(long startPlaybackLatencyMillisec);

    void setSurface(Surface surface);

    void setVolume(double volume);
}
