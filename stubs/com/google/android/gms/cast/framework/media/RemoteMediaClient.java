// Stand-in for Play services' RemoteMediaClient (play-services-cast-framework is not served): the media
// player of a stand-in cast device. load keeps the MediaInfo, options and custom data; play, pause,
// seek, stop, volume, mute, rate and tracks change the status; callbacks hear each change and progress
// listeners get the position on the main looper at their interval while the session is connected. The
// position runs on SystemClock.elapsedRealtime; an item with a known duration finishes at its end.
package com.google.android.gms.cast.framework.media;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.MediaStatus;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RemoteMediaClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    private final Map<ProgressListener, Runnable> progressListeners = new ConcurrentHashMap<>();
    private boolean connected;
    private MediaInfo mediaInfo;
    private MediaQueueItem currentItem;
    private MediaLoadOptions loadOptions;
    private int playerState = MediaStatus.PLAYER_STATE_UNKNOWN;
    private int idleReason = MediaStatus.IDLE_REASON_NONE;
    private long positionMs;
    private long positionAt;
    private double playbackRate = 1.0;
    private double volume = 1.0;
    private boolean mute;
    private long[] activeTrackIds = new long[0];

    /** Made by the stand-in CastSession. */
    public RemoteMediaClient() {}

    /** Stand-in only: the CastSession tells whether the device is connected. */
    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void registerCallback(Callback callback) {
        if (!callbacks.contains(callback)) callbacks.add(callback);
    }

    public void unregisterCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public boolean addProgressListener(ProgressListener listener, long periodMs) {
        if (listener == null || progressListeners.containsKey(listener)) return false;
        Runnable tick = new Runnable() {
            @Override
            public void run() {
                finishAtEnd();
                if (connected && (isPlaying() || isPaused())) {
                    listener.onProgressUpdated(getApproximateStreamPosition(), getStreamDuration());
                }
                handler.postDelayed(this, periodMs);
            }
        };
        progressListeners.put(listener, tick);
        handler.postDelayed(tick, periodMs);
        return true;
    }

    public void removeProgressListener(ProgressListener listener) {
        Runnable tick = progressListeners.remove(listener);
        if (tick != null) handler.removeCallbacks(tick);
    }

    /** Stand-in only: the options of the last load. */
    public MediaLoadOptions getLoadOptions() {
        return loadOptions;
    }

    public MediaStatus getMediaStatus() {
        if (mediaInfo == null) return null;
        return new MediaStatus(mediaInfo, playerState, idleReason, getApproximateStreamPosition(), playbackRate, volume, mute, activeTrackIds);
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public MediaQueueItem getCurrentItem() {
        return currentItem;
    }

    public int getPlayerState() {
        return playerState;
    }

    public int getIdleReason() {
        return idleReason;
    }

    public boolean isPlaying() {
        return playerState == MediaStatus.PLAYER_STATE_PLAYING;
    }

    public boolean isPaused() {
        return playerState == MediaStatus.PLAYER_STATE_PAUSED;
    }

    public boolean isLiveStream() {
        return mediaInfo != null && mediaInfo.getStreamType() == MediaInfo.STREAM_TYPE_LIVE;
    }

    /** The stand-in receiver plays no ad breaks. */
    public boolean isPlayingAd() {
        return false;
    }

    public long getApproximateStreamPosition() {
        if (!isPlaying()) return positionMs;
        long position = positionMs + (long) ((SystemClock.elapsedRealtime() - positionAt) * playbackRate);
        long duration = getStreamDuration();
        return duration > 0 ? Math.min(position, duration) : position;
    }

    /** 0 while no duration is known. */
    public long getStreamDuration() {
        return mediaInfo == null ? 0 : Math.max(0, mediaInfo.getStreamDuration());
    }

    /**
     * Fixed 0 in this stub, whereas Play services reads the start of the live seekable range from
     * the media status.
     */
    public long getApproximateLiveSeekableRangeStart() {
        return 0;
    }

    public long getApproximateLiveSeekableRangeEnd() {
        return isLiveStream() ? getApproximateStreamPosition() : 0;
    }

    /**
     * Returns nothing here, whereas Play services' load and the other playback commands return a
     * PendingResult that reports the outcome. An unconnected stub drops the call without any
     * result.
     */
    public void load(MediaInfo mediaInfo, MediaLoadOptions options) {
        if (!connected) return;
        this.mediaInfo = mediaInfo;
        loadOptions = options;
        currentItem = new MediaQueueItem.Builder(mediaInfo).setCustomData(options.getCustomData()).build();
        activeTrackIds = new long[0];
        idleReason = MediaStatus.IDLE_REASON_NONE;
        setPosition(options.getPlayPosition(), MediaStatus.PLAYER_STATE_LOADING);
        for (Callback c : callbacks) c.onMetadataUpdated();
        setPosition(positionMs, options.getAutoplay() ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED);
    }

    public void play() {
        if (connected && currentItem != null && !isPlaying()) setPosition(positionMs, MediaStatus.PLAYER_STATE_PLAYING);
    }

    public void pause() {
        if (connected && isPlaying()) setPosition(getApproximateStreamPosition(), MediaStatus.PLAYER_STATE_PAUSED);
    }

    public void stop() {
        if (!connected || currentItem == null) return;
        currentItem = null;
        idleReason = MediaStatus.IDLE_REASON_CANCELED;
        setPosition(getApproximateStreamPosition(), MediaStatus.PLAYER_STATE_IDLE);
    }

    public void seek(MediaSeekOptions options) {
        if (connected && currentItem != null) setPosition(Math.max(0, options.getPosition()), playerState);
    }

    public void setStreamVolume(double volume) {
        if (!connected) return;
        if (volume < 0 || volume > 1) throw new IllegalArgumentException("Volume cannot be " + volume);
        this.volume = volume;
        notifyStatus();
    }

    public void setStreamMute(boolean mute) {
        if (!connected) return;
        this.mute = mute;
        notifyStatus();
    }

    public void setPlaybackRate(double rate) {
        if (!connected) return;
        if (rate < 0.5 || rate > 2.0) throw new IllegalArgumentException("playbackRate must be between 0.5 and 2.0");
        positionMs = getApproximateStreamPosition();
        positionAt = SystemClock.elapsedRealtime();
        playbackRate = rate;
        notifyStatus();
    }

    public void setActiveMediaTracks(long[] trackIds) {
        if (!connected || currentItem == null) return;
        activeTrackIds = trackIds.clone();
        notifyStatus();
    }

    private void finishAtEnd() {
        long duration = getStreamDuration();
        if (isPlaying() && duration > 0 && getApproximateStreamPosition() >= duration) {
            currentItem = null;
            idleReason = MediaStatus.IDLE_REASON_FINISHED;
            setPosition(duration, MediaStatus.PLAYER_STATE_IDLE);
        }
    }

    private void setPosition(long position, int state) {
        positionMs = position;
        positionAt = SystemClock.elapsedRealtime();
        playerState = state;
        notifyStatus();
    }

    private void notifyStatus() {
        for (Callback c : callbacks) c.onStatusUpdated();
    }

    /**
     * Only two of the callbacks are here. Play services' Callback also has queue, preload,
     * ad-break, media-error and sending-request callbacks.
     */
    public abstract static class Callback {
        public void onStatusUpdated() {}

        public void onMetadataUpdated() {}
    }

    public interface ProgressListener {
        void onProgressUpdated(long progressMs, long durationMs);
    }
}
