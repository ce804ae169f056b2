/*
 * Extends ContentPlayer with bridge-level entry points that use plain values instead of API types.
 * Preload is a string, ready state an int and program date time an epoch long. A source is an
 * endpoint plus a source string, and results arrive through Callback<String>. Further getters
 * expose ABR, metrics and track-list bridges. EventsListener declares one callback per playback
 * event and is registered with setEventsListener.
 */
package com.valsafen.android.core.player;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valsafen.android.core.jsenv.http.HttpClientBridge;
import com.valsafen.android.core.player.abr.AbrControllerBridge;
import com.valsafen.android.core.player.configuration.PlayerConfiguration;
import com.valsafen.android.core.player.metrics.MetricsBridge;
import com.valsafen.android.core.player.track.MediaPlayerContainer;
import com.valsafen.android.core.player.track.MediaTrackListBridge;
import com.valsafen.android.core.player.track.texttrack.TextTrackListBridge;

public interface CoreContentPlayer extends ContentPlayer {
  /**
   * All three collaborators are required to be non-null.
   */
  void initJs(@NonNull PlayerConfiguration playerConfig, @NonNull MediaPlayerContainer mediaPlayerContainer, @NonNull HttpClientBridge httpClientBridge);

  AbrControllerBridge getAbrControllerBridge();

  void setPreloadString(@NonNull String value);

  String getPreloadString();

  /**
   * String-based counterpart of setSource(SourceDescription, ValsaFenConfig, ResultCallback).
   */
  void setSource(String endpoint, String source, Callback<String> callback);

  @NonNull TimeRanges getSeekableBridge();

  @NonNull TimeRanges getBufferedBridge();

  @NonNull TimeRanges getPlayedBridge();

  /**
   * Ready state as a plain number, the counterpart of getReadyState.
   */
  int getReadyStateNum();

  void reset(Callback<String> callback);

  /**
   * Boxed Long, so it can be null.
   */
  Long getCurrentProgramDateTimeEpoch();

  void setCurrentProgramDateTimeEpoch(long dateTimeEpoch);

  void destroy(final Callback<String> callback);

  void setEventsListener(EventsListener eventsListener);

  MetricsBridge getMetricsBridge();
  MediaTrackListBridge getVideoTrackListBridge();
  MediaTrackListBridge getAudioTrackListBridge();
  TextTrackListBridge getTextTrackListBridge();

  interface EventsListener {
    void onRateChange(double rate);
    void onDurationChange(double duration);
    void onTimeUpdate(double time);

    /**
     * Carries the time at which the ready state changed alongside the new numeric state.
     */
    void onReadyStateChange(double time, int readyState);
    void onLoadedMetadata();
    void onLoadedData();
    void onSeeking(double time);
    void onWaiting();
    void onError(int errorCode, String message);

    /**
     * Reports a content protection failure with its key system, codes, URL and response code.
     */
    void onContentProtectionError(int errorCode, String keySystem, String systemCode, int statusCode, String message, String url, int responseCode);
    void onContentProtectionSuccess();

    void onSeeked(double time);

    void onVolumeChange(double volume, boolean muted);

    void onMediaEncrypted(@NonNull String type, @Nullable String data);
    void onSegmentNotFound(double duration, String url, int responseCode);

    void onLoadStart();
    void onProgress();
    void onCanPlay();
    void onCanPlayThrough();

    void onPlaying();

    void onNoSupportedRepresentationFound();
    void onPlay();
    void onPause();

    void onResize(int width, int height);

    void onEnded();
  }
}
