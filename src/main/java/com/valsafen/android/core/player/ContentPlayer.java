package com.valsafen.android.core.player;

import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valsafen.android.api.ValsaFenConfig;
import com.valsafen.android.api.abr.Abr;
import com.valsafen.android.api.hesp.HespApi;
import com.valsafen.android.api.metrics.Metrics;
import com.valsafen.android.api.player.AspectRatio;
import com.valsafen.android.api.player.PreloadType;
import com.valsafen.android.api.player.ReadyState;
import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.internal.util.ResultCallback;

import java.util.Date;

/**
 * A player to play a stream of audio and/or video.
 */
public interface ContentPlayer {

    /**
     * Autobuffering hint which indicates to the player how much should be preloaded if the user
     * has not requested the media to be played yet.
     */
    PreloadType getPreload();

    /**
     * Autobuffering hint which indicates to the player how much should be preloaded if the user
     * has not requested the media to be played yet.
     */
    void setPreload(final PreloadType preload);

    /**
     * Get an object which can be used to control ABR behaviour.
     *
     * @return the Abr object that can be used to control ABR behaviour
     */
    Abr getAbr();

    /**
     * Obtain the raw HESP API object.
     *
     * @return the Hesp api instance
     */
    HespApi getHespApi();

    /**
     * Retrieve the metrics interface.
     *
     * @return the reference to the metrics interface
     */
    @NonNull
    Metrics getMetrics();


    /**
     * Set the playing surface on the player.
     *
     * @param surface the surface to render on
     */
    void setSurface(Surface surface);


    /**
     * Load a new source.
     *
     * @param sourceDescription the source of the new stream
     */
    void setSource(final SourceDescription sourceDescription, @NonNull ValsaFenConfig config, ResultCallback<Void> callback);

    /**
     * Get the value of the volume the player is currently using.
     * <p>
     * The volume value can be between 0.0 (silence) and 1.0 (full).
     *
     * @return the value of the volume of the player
     */
    double getVolume();

    /**
     * Set the value of the volume to the player.
     *
     * @param volume the new value of volume, must be between 0.0 (silence) and 1.0 (full).
     */
    void setVolume(final double volume);

    /**
     * Get whether the audio is muted.
     *
     * @return true if muted.
     */
    boolean isMuted();

    /**
     * Set or clear whether the audio is muted.
     *
     * @param muted the new value for muted.
     */
    void setMuted(final boolean muted);

    /**
     * Get the playback rate the player is currently using.
     * <p>
     * The playback rate has to be a positive number. The value of 1.0 indicates normal playback, less than 1.0 means slow-motion playback and more than 1.0 means fast-forward playback.
     *
     * @return the value of the playback rate
     */
    double getPlaybackRate();

    /**
     * Set the playback rate of the player.
     *
     * @param playbackRate the new value of the playback rate, should be a positive number
     */
    void setPlaybackRate(final double playbackRate);


    /**
     * Set the player aspect ratio.
     *
     * @param aspect the new aspect ratio
     */
    void setAspectRatio(final AspectRatio aspect);


    /**
     * Get the duration of the content.
     *
     * @return the stream duration (an Infinity value indicates a live stream), return NaN if there is no duration
     */
    double getDuration();


    /**
     * Get the position of the MediaPlayer in seconds.
     *
     * @return the position in seconds.
     */
    double getCurrentTime();

    /**
     * Set the positions of the MediaPlayer in seconds.
     *
     * @param currentTime The time to set
     */
    void setCurrentTime(double currentTime);

    /**
     * Start or resume the playback of the video.
     */
    void play();

    /**
     * Pause the playback of the video.
     */
    void pause();

    /**
     * Check if the video is paused.
     *
     * @return whether the player is paused.
     */
    boolean isPaused();

    /**
     * Check if the source has finished playing, or false if not started.
     *
     * @return true if the source has finished playing
     */
    boolean isEnded();

    /**
     * Are we currently seeking in the video?
     *
     * @return Whether the player is currently seeking
     */
    boolean isSeeking();


    /**
     * Returns the total time ranges of the source that the player can seek to without buffering more data.
     *
     * @return the Seekable TimeRanges of the stream
     */
    com.valsafen.android.api.timerange.TimeRanges getSeekable();

    /**
     * Returns the time ranges of the source that are already buffered.
     *
     * @return the Buffered TimeRanges of the stream
     */
    com.valsafen.android.api.timerange.TimeRanges getBuffered();

    /**
     * Get the program date time
     */
    public Date getCurrentProgramDateTime();

    /**
     * Set the program date time
     */
    public void setCurrentProgramDateTime(Date date);

    /**
     * Time ranges that have been played so far.
     */
    com.valsafen.android.api.timerange.TimeRanges getPlayed();

    /**
     * Current ready state of the media element.
     */
    ReadyState getReadyState();

    /**
     * This function will empty the source, pause the player (if playing) and reset the time to 0. It is
     * used to completely discard the currently loaded source.
     *
     * @param callback will be called once the operation is successful or failed
     */
    void reset(ResultCallback<Void> callback);

    /**
     * Releases the player. The callback reports success or failure.
     */
    void destroy(ResultCallback<Void> callback);

    /**
     * Returns null when there is no error.
     */
    @Nullable
    String getError();

    /**
     * Width in pixels of the current video.
     */
    int getVideoWidth();

    /**
     * Height in pixels of the current video.
     */
    int getVideoHeight();
}
