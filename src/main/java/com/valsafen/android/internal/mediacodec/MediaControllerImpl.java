/*
 * Controls playback for the media codec bridge. The constructor builds a synchronizer, a DRM
 * controller using it, and a player using both. Most getters and setters forward to player or
 * synchronizer, converting microseconds to seconds. initialiseMediaBuffer creates one buffer per
 * audio or video MIME type and registers it with the player; a seek requested before that is
 * stored and replayed afterwards. Seek results go to a shared callback helper keyed by seek id,
 * and destroy tears down player, buffers, listeners, DRM and the factory registration in that
 * order.
 */
package com.valsafen.android.internal.mediacodec;

import android.view.Surface;

import com.valsafen.android.internal.drm.DefaultDrmController;
import com.valsafen.android.internal.hesp2.BufferManager;
import com.valsafen.mediacodec.bridge.DrmController;
import com.valsafen.mediacodec.bridge.MediaBuffer;
import com.valsafen.mediacodec.bridge.MediaController;
import com.valsafen.mediacodec.bridge.MediaControllerFactory;
import com.valsafen.mediacodec.bridge.timeranges.TimeRange;
import com.valsafen.mediacodec.bridge.timeranges.TimeRanges;
import com.valsafen.mediacodec.event.EmptyEvent;
import com.valsafen.mediacodec.event.EventDispatcherImpl;
import com.valsafen.mediacodec.event.EventType;
import com.valsafen.mediacodec.event.MediaControllerEventTypes;
import com.valsafen.mediacodec.metrics.HespMetricsCollector;
import com.valsafen.mediacodec.metrics.MediaMetrics;
import com.valsafen.mediacodec.playerext.AVPlayer;
import com.valsafen.mediacodec.playerext.AVSynchronizer;
import com.valsafen.mediacodec.playerext.MediaCurrentState;
import com.valsafen.mediacodec.util.SeekCallBack;
import com.valsafen.mediacodec.util.SharedCallbackHelper;

import java.util.ArrayList;

public class MediaControllerImpl extends EventDispatcherImpl
        implements MediaController {

    public static final String TAG = "HESP_MediaController";

    public final ArrayList<TimeRange> playedRanges = new ArrayList<>();
    public final TimeRanges played = new TimeRanges(playedRanges);
    /**
     * Set on the first initialiseMediaBuffer call and never reset here; until it is true every
     * seek is deferred.
     */
    public boolean buffersInitialised = false;
    /**
     * With pendingSeekTime and pendingSeekId this holds just the latest seek made before buffers
     * exist, so an earlier deferred seek is overwritten.
     */
    public boolean seekPending = false;
    public double pendingSeekTime;
    public int pendingSeekId;
    public final ArrayList<MediaBuffer> mediaBuffers = new ArrayList<>();
    public final AVSynchronizer synchronizer;
    public final DefaultDrmController drmController;
    public final AVPlayer player;

    /**
     * Order matters: the DRM controller takes the synchronizer and the player takes both, so each
     * factory call needs the fields set before it.
     */
    public MediaControllerImpl() {
        synchronizer = createSynchronizer();
        drmController = createDrmController();
        player = createPlayer();
    }

    public AVSynchronizer createSynchronizer() {
        return new AVSynchronizer(this);
    }

    public DefaultDrmController createDrmController() {
        return new DefaultDrmController(synchronizer, this);
    }

    public AVPlayer createPlayer() {
        return new AVPlayer(synchronizer, drmController);
    }

    public MediaBufferImpl createMediaBuffer(String mimeType) {
        return createBufferForMime(mimeType);
    }

    @Override
    public void destroy() {
        // The player is destroyed before the buffers registered with it, and the factory
        // registration is removed last, after listeners and DRM are released.
        player.destroy();
        for (MediaBuffer mediaBuffer : mediaBuffers) {
            mediaBuffer.destroy();
        }
        mediaBuffers.clear();
        clearListeners();
        drmController.release();
        unregisterController();
    }

    public void clearListeners() {
        clearEventListeners();
    }

    public HespMetricsCollector getMetricsCollector() {
        return HespMetricsCollector.getCollector();
    }

    public void unregisterController() {
        MediaControllerFactory.destroy(this);
    }

    @Override
    public double getCurrentTime() {
        // While a seek is deferred the requested target is reported instead of the player's
        // position.
        if (seekPending) {
            return pendingSeekTime;
        }
        final long currentTime = player.getCurrentTime();
        // Negative player times are clamped to 0; otherwise microseconds become seconds, e.g.
        // 2500000 gives 2.5.
        return currentTime < 0 ? 0 : (currentTime / 1E06);
    }

    @Override
    public DrmController getDrmController() {
        return drmController;
    }

    @Override
    public double getDuration() {
        return synchronizer.getDuration();
    }

    @Override
    public int getHeight() {
        return synchronizer.getHeight();
    }

    @Override
    public MediaMetrics getMetrics() {
        return getMetricsCollector().getMediaMetrics();
    }

    @Override
    public boolean getMuted() {
        return player.getMuted();
    }

    @Override
    public double getPlaybackRate() {
        return player.getPlaybackRate();
    }

    @Override
    public TimeRanges getPlayed() {
        // The shared list is refilled on every call, so a TimeRanges returned earlier also
        // reflects the latest played ranges.
        playedRanges.clear();
        for (MediaCurrentState.PlayedRange range : synchronizer.getPlayed()) {
            playedRanges.add(new TimeRange(range.start / 1E06, range.end / 1E06));
        }
        return played;
    }

    @Override
    public int getReadyState() {
        return synchronizer.getReadyState();
    }

    @Override
    public Surface getSurface() {
        return player.getSurface();
    }

    @Override
    public double getVolume() {
        return player.getVolume();
    }

    @Override
    public int getWidth() {
        return synchronizer.getWidth();
    }

    @Override
    public MediaBuffer[] initialiseMediaBuffer(String[] mimeTypes) {
        // The flag is set before applyPendingSeek runs, so the replayed seek reaches the player
        // instead of being deferred again.
        buffersInitialised = true;
        for (String mimeType : mimeTypes) {
            MediaBufferImpl mediaBuffer = createMediaBuffer(mimeType);
            // A null result, from an unsupported MIME type or a failed player setup, is skipped,
            // so the array may be shorter than mimeTypes.
            if (mediaBuffer != null) {
                mediaBuffers.add(mediaBuffer);
            }
        }
        applyPendingSeek();
        // The array holds every buffer created so far, including those from earlier calls.
        return mediaBuffers.toArray(new MediaBuffer[]{});
    }

    @Override
    public boolean isAudioEndOfStream() {
        return synchronizer.isAudioEndOfStream();
    }

    @Override
    public boolean isVideoEndOfStream() {
        return synchronizer.isVideoEndOfStream();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void play() {
        player.play();
    }

    @Override
    public void resetMetrics() {
        getMetricsCollector().resetMetrics();
    }

    @Override
    public void seek(double time, final int id) {
        // Once buffers exist the time goes to the player in microseconds, e.g. 3.25 s becomes
        // 3250000, and the outcome is reported by seek id with a null error on success.
        if (deferSeek(time, id)) return; // deferred until the buffers are initialised

        /** Actual seek */
        player.seek((long) (time * 1000.0 * 1000.0), new SeekCallBack() {
            @Override
            public void onSeekComplete() {
                dispatchSeekCallback(id, null);
            }

            @Override
            public void onSeekError(String err) {
                dispatchSeekCallback(id, err);
            }
        }, true);
    }

    @Override
    public void setDuration(double duration) {
        synchronizer.setEstimatedDuration(duration);
    }

    @Override
    public void setMuted(boolean muted) {
        player.setMuted(muted);
    }

    @Override
    public void setPaused(boolean paused) {
        if (paused) {
            pause();
        } else {
            play();
        }
    }

    @Override
    public void setPlaybackRate(double playbackRate) {
        player.setPlaybackRate(playbackRate);
    }

    @Override
    public void setStartPlaybackLatencyMillisec(long startPlaybackLatencyMillisec) {
        // Milliseconds become microseconds, e.g. 250 becomes 250000.
        synchronizer.setStartLatencyMicrosec(startPlaybackLatencyMillisec * 1000L);
    }

    @Override
    public void setSurface(Surface surface) {
        // A null or invalid surface dispatches DISABLEVIDEO, a valid one ENABLEVIDEO, in both
        // cases before the player gets the surface.
        if ((null != surface) && surface.isValid()) {
            dispatchControllerEvent(MediaControllerEventTypes.ENABLEVIDEO);
        } else {
            dispatchControllerEvent(MediaControllerEventTypes.DISABLEVIDEO);
        }
        player.setSurface(surface);
    }

    @Override
    public void setVolume(double volume) {
        player.setVolume(volume);
    }

    /**
     * A null err signals success to the shared listener for this id; a non-null err carries the
     * failure text.
     */
    public void dispatchSeekCallback(int id, String err) {
        SharedCallbackHelper.getSharedListenerHelper().callback(id, err);
    }

    public final boolean initVideoPlayer(BufferManager videoBufferManager) {
        // The player reports success as 0, and any other code counts as failure.
        return player.createVideoPlayer(videoBufferManager) == 0;
    }

    public final boolean isVideoMimeType(String mimeType) {
        // Matching is by substring, so any string containing video/ qualifies; null is rejected.
        return (mimeType != null) && (mimeType.contains("video/"));
    }

    public final void applyPendingSeek() {
        if (seekPending) {
            // seek runs while seekPending is still true, but with buffers initialised deferSeek
            // clears it and the seek goes straight to the player.
            seek(pendingSeekTime, pendingSeekId);
            seekPending = false;
        }
    }

    public void dispatchControllerEvent(EventType<EmptyEvent> type) {
        dispatchEvent(type);
    }

    public final boolean isAudioMimeType(String mimeType) {
        return (mimeType != null) && mimeType.contains("audio/");
    }

    public final boolean initAudioPlayer(BufferManager videoBufferManager) {
        return player.createAudioPlayer(videoBufferManager) == 0;
    }

    /**
     * Video is checked first, so a string containing both video/ and audio/ gets a video buffer.
     * Any other type, or a player that fails to initialise, yields null.
     */
    public final MediaBufferImpl createBufferForMime(String mimeType) {
        MediaBufferImpl mediaBuffer = null;
        if (isVideoMimeType(mimeType)) {
            mediaBuffer = new MediaBufferImpl(mimeType, this, synchronizer, drmController);
            if (!initVideoPlayer(mediaBuffer)) {
                mediaBuffer = null;
            }
        } else if (isAudioMimeType(mimeType)) {
            mediaBuffer = new MediaBufferImpl(mimeType, this, synchronizer, drmController);
            if (!initAudioPlayer(mediaBuffer)) {
                mediaBuffer = null;
            }
        }

        return mediaBuffer;
    }

    /**
     * Returns true after storing the seek when buffers are missing. Otherwise it clears any
     * pending flag and returns false so the caller seeks at once.
     */
    public final boolean deferSeek(double time, int id) {
        if (!buffersInitialised) {
            /** Buffers are not initialised yet, so remember the seek for later. */
            seekPending = true;
            pendingSeekTime = time;
            pendingSeekId = id;
        } else {
            seekPending = false;
        }

        return seekPending;
    }
}
