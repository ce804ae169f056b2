/*
 * Plays a single media URL through Android's MediaPlayer behind the ContentPlayer interface,
 * turning MediaPlayer callbacks into player events and keeping its own flags for playing, seeking,
 * ended and ready state. setSource calls prepareAsync. onPrepared then registers the tracks,
 * pushes rate and volume, emits loadedmetadata and durationchange, and seeks to the stored
 * position. onSeekComplete starts playback if play was requested. While playing, a 200 ms timer
 * polls the position to emit playing and timeupdate events. The flags are shared by API calls,
 * MediaPlayer callbacks and that timer thread. reset releases the MediaPlayer and builds a fresh
 * one with the same listeners.
 */
package com.valsafen.android.internal.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.MediaPlayer.TrackInfo;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valsafen.android.api.ValsaFenConfig;
import com.valsafen.android.api.abr.Abr;
import com.valsafen.android.api.error.ErrorCode;
import com.valsafen.android.api.error.ValsaFenException;
import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.player.PlayerEvent;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.api.hesp.HespApi;
import com.valsafen.android.api.metrics.BufferedSegments;
import com.valsafen.android.api.metrics.Metrics;
import com.valsafen.android.api.player.AspectRatio;
import com.valsafen.android.api.player.PreloadType;
import com.valsafen.android.api.player.ReadyState;
import com.valsafen.android.api.player.track.texttrack.TextTrack;
import com.valsafen.android.api.player.track.texttrack.TextTrackMode;
import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.api.source.TextTrackDescription;
import com.valsafen.android.api.source.TypedSource;
import com.valsafen.android.api.timerange.TimeRanges;
import com.valsafen.android.core.player.ContentPlayer;
import com.valsafen.android.internal.abr.AbrImpl;
import com.valsafen.android.internal.cue.CueList;
import com.valsafen.android.internal.event.EventDispatcherImpl;
import com.valsafen.android.internal.lifecycle.LifecycleManager;
import com.valsafen.android.internal.util.TheoLog;
import com.valsafen.android.internal.mediatrack.adapter.AudioTrackAdapter;
import com.valsafen.android.internal.mediatrack.adapter.VideoTrackAdapter;
import com.valsafen.android.internal.mediatrack.AudioTrackList;
import com.valsafen.android.internal.mediatrack.VideoTrackList;
import com.valsafen.android.internal.metrics.BufferedSegmentsImpl;
import com.valsafen.android.internal.player.track.mediatrack.AudioMediaTrack;
import com.valsafen.android.internal.player.track.mediatrack.VideoMediaTrack;
import com.valsafen.android.internal.player.track.texttrack.UnifiedTextTrack;
import com.valsafen.android.internal.player.videoview.trackadapter.mediatrack.MediaPlayerProxy;
import com.valsafen.android.internal.playerevent.CanPlayEvent;
import com.valsafen.android.internal.playerevent.DurationChangeEvent;
import com.valsafen.android.internal.playerevent.EndedEvent;
import com.valsafen.android.internal.playerevent.ErrorEvent;
import com.valsafen.android.internal.playerevent.LoadedDataEvent;
import com.valsafen.android.internal.playerevent.LoadedMetadataEvent;
import com.valsafen.android.internal.playerevent.PauseEvent;
import com.valsafen.android.internal.playerevent.PlayEvent;
import com.valsafen.android.internal.playerevent.PlayingEvent;
import com.valsafen.android.internal.playerevent.ProgressEvent;
import com.valsafen.android.internal.playerevent.ReadyStateChangeEvent;
import com.valsafen.android.internal.playerevent.ResizeEvent;
import com.valsafen.android.internal.playerevent.SeekedEvent;
import com.valsafen.android.internal.playerevent.SeekingEvent;
import com.valsafen.android.internal.playerevent.SourceChangeEvent;
import com.valsafen.android.internal.playerevent.TimeUpdateEvent;
import com.valsafen.android.internal.playerevent.VolumeChangeEvent;
import com.valsafen.android.internal.playerevent.WaitingEvent;
import com.valsafen.android.internal.view.RenderingViewHolder;
import com.valsafen.android.internal.sideloadtexttrack.MediaPlayerTimedTextAdapter;
import com.valsafen.android.internal.sideloadtexttrack.SideloadedTextTrack;
import com.valsafen.android.internal.sideloadtexttrack.TextTrackSource;
import com.valsafen.android.internal.texttrack.TextTrackListImpl;
import com.valsafen.android.internal.timerange.TimeRangeImpl;
import com.valsafen.android.internal.timerange.TimeRangesConverter;
import com.valsafen.android.internal.util.ResultCallback;
import com.valsafen.android.internal.util.lifecycle.LifeCycleListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("unused")
public class ProgressivePlayer implements ContentPlayer, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener, LifeCycleListener, MediaPlayerProxy {

    private static final String TAG = "THEO_ContentPlayer";

    /**
     * A live view over whichever MediaPlayer the outer player holds when a method is called, so
     * after a reset it reports on the new instance. The frame counters read the MediaPlayer
     * metrics bundle, which exists only from API 26 (O); below that every counter reports 0.
     */
    public class PlayerMetrics implements Metrics {
        @NonNull
        @Override
        public BufferedSegments getBufferedSegments() {
            // No segment information is tracked for progressive playback, so a zero-valued result
            // is returned on each call.
            return new BufferedSegmentsImpl(0, 0);
        }

        @Override
        public long getCorruptedVideoFrames() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return 0;
            }
            // The metrics bundle holds no corrupted frame count, so 0 is reported.
            return 0;
        }

        @Override
        public long getDroppedVideoFrames() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return 0;
            }
            // The bundle key is read with a default of 0, so a device that leaves it out reports
            // no dropped frames instead of failing.
            return mediaPlayer.getMetrics().getInt("android.media.mediaplayer.dropped", 0);
        }

        @Override
        public double getCurrentBandwidthEstimate() {
            return 0;
        }

        @Override
        public long getTotalBytesLoaded() {
            return 0;
        }

        @Override
        public long getTotalVideoFrames() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return 0;
            }
            return mediaPlayer.getMetrics().getInt("android.media.mediaplayer.frames", 0);
        }
    }

    /**
     * One sideloaded track is added per text track description that parses in setSource; destroy
     * tears each of them down.
     */
    @NonNull
    private final ArrayList<SideloadedTextTrack> textTrackAdapters = new ArrayList<>();

    @NonNull
    private final Context context;

    @NonNull
    private final EventDispatcherImpl<PlayerEvent> eventDispatcher;

    @NonNull
    private final TextTrackListImpl textTrackList;
    @NonNull
    private final VideoTrackList videoTrackList;
    @NonNull
    private final AudioTrackList audioTrackList;

    @NonNull
    private final LifecycleManager lifecycleManager;
    @NonNull
    private final Abr abr;

    /**
     * Must be assigned before createMediaPlayer runs, because that method attaches the holder's
     * surface to the new MediaPlayer.
     */
    private final RenderingViewHolder viewsHolder;

    @NonNull
    private ReadyState readyState = ReadyState.HAVE_NOTHING;

    /**
     * Records that the caller wants playback, not whether MediaPlayer is running; onPrepared and
     * onSeekComplete read it to start playback once the player is ready.
     */
    private boolean isPlaying = false;
    private boolean isSeeking = false;
    private boolean isEnded = false;
    private boolean isMuted = false;
    private float volume = 1f;
    private double playbackRate = 1.0d;

    /**
     * The last known position in milliseconds; it also serves as the target that onPrepared seeks
     * to after preparation.
     */
    private int currentTimeMs = 0;
    /**
     * Polling interval in milliseconds for the progress timer.
     */
    private final static int TIMER_PERIOD = 200;
    private boolean isPrepared = false;
    /**
     * True while the last timer tick saw the position move; the first moving tick after a stall
     * may emit a playing event.
     */
    private boolean isProgressing = false;
    /**
     * The latest MediaPlayer buffering percentage (0–100), scaled against the duration in
     * getBuffered.
     */
    private int bufferPercentage = 0;
    /**
     * Allows one playing event on the next progressing tick; play, onSeekComplete and buffering
     * end arm it, while pause and buffering start disarm it.
     */
    private boolean sendPlayingEvent = true;

    /**
     * Message of the last reported error, cleared by reset.
     */
    private String error;
    private PreloadType preload;
    private Timer timer;
    private MediaPlayer mediaPlayer;

    public ProgressivePlayer(
            @NonNull Context context,
            @NonNull EventDispatcherImpl<PlayerEvent> eventDispatcher,
            @NonNull TextTrackListImpl textTrackList,
            @NonNull VideoTrackList videoTracks,
            @NonNull AudioTrackList audioTrackList,
            @NonNull LifecycleManager lifecycleManager, RenderingViewHolder viewsHolder) {
        // viewsHolder is set first because createMediaPlayer, called a few lines below, asks it
        // for the surface.
        this.viewsHolder = viewsHolder;
        TheoLog.logVerbose(TAG, "Creating Progressive player.");
        this.eventDispatcher = eventDispatcher;
        this.textTrackList = textTrackList;
        this.videoTrackList = videoTracks;
        this.audioTrackList = audioTrackList;
        createMediaPlayer();
        this.lifecycleManager = lifecycleManager;
        this.lifecycleManager.addListener(this);

        this.context = context.getApplicationContext();
        this.abr = new AbrImpl();
    }

    @Override
    public void destroy(@Nullable ResultCallback<Void> callbackFunction) {
        TheoLog.logVerbose(TAG, "destroy");
        for (TextTrackSource textTrackAdapter : textTrackAdapters) {
            textTrackAdapter.destroy();
        }
        lifecycleManager.removeListener(this);
        reset(null);
        isMuted = false;
        volume = 1f;

        if (callbackFunction != null) {
            callbackFunction.onResult(null);
        }
    }

    public final boolean isLive() {
        // MediaPlayer reports a duration of -1 when none is available, which is taken to mean a
        // live stream.
        return mediaPlayer.getDuration() == -1;
    }

    @NonNull
    @Override
    public Abr getAbr() {
        return abr;
    }

    @NonNull
    @Override
    public TimeRanges getBuffered() {
        // Reports a single range from 0 to the buffered share of the duration. For example, 50
        // percent of a 120 s file gives 0–60 s. Before preparation or while seeking, the result is
        // empty.
        ArrayList<TimeRangeImpl> timeRanges = new ArrayList<>();
        if (isPrepared && !isSeeking) {
            double bufferedTime = bufferPercentage / 100.0 * this.getDuration();
            timeRanges.add(new TimeRangeImpl(0d, bufferedTime));
        }
        return new TimeRangesConverter(timeRanges);
    }

    @Override
    public double getCurrentTime() {
        if (isPrepared && !isSeeking) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            // A reported position of 0 is ignored and the last stored value is kept. Because of
            // this, anything that really returns to the start (reset) must clear
            // currentTimeMs explicitly.
            if (currentPosition != 0) {
                currentTimeMs = currentPosition;
            }
        }
        // Converts milliseconds to seconds, for example 1500 ms becomes 1.5.
        return currentTimeMs / 1000.0;
    }

    @Override
    public double getDuration() {
        // Returns 0 before preparation. For a live stream, the -1 from MediaPlayer becomes -0.001
        // s.
        return (isPrepared ?  mediaPlayer.getDuration() : 0) / 1000.0;
    }

    @Override
    public String getError() {
        return error;
    }

    @NonNull
    @Override
    public Metrics getMetrics() {
        // Returns a new metrics view on each call.
        return new PlayerMetrics();
    }

    @Override
    public double getPlaybackRate() {
        return playbackRate;
    }

    @NonNull
    @Override
    public TimeRanges getPlayed() {
        // Approximates the played range as 0 up to the current time; it is empty before
        // preparation or while seeking.
        ArrayList<TimeRangeImpl> timeRanges = new ArrayList<>();
        if (isPrepared && !isSeeking) {
            timeRanges.add(new TimeRangeImpl(0d, this.getCurrentTime()));
        }
        return new TimeRangesConverter(timeRanges);
    }

    @Nullable
    @Override
    public PreloadType getPreload() {
        return preload;
    }

    @Override
    public ReadyState getReadyState() {
        return readyState;
    }

    @Override
    public TimeRanges getSeekable() {
        // Always one range from 0 to the duration, which is 0–0 before preparation.
        ArrayList<TimeRangeImpl> timeRanges = new ArrayList<>();
        double duration = this.getDuration();
        timeRanges.add(new TimeRangeImpl(0d, duration));
        return new TimeRangesConverter(timeRanges);
    }

    @Override
    public int getSelectedTrack(int type) {
        if (mediaPlayer == null) {
            return -1;
        }

        int result = -1;
        try {
            result = mediaPlayer.getSelectedTrack(type);
        } catch (Exception e) {
            TheoLog.logWarning(TAG, "Failed to query selected track: " + e.getMessage());
        }

        return result;
    }

    @Override
    public int getVideoHeight() {
        return isPrepared ? mediaPlayer.getVideoHeight() : 0;
    }

    @Override
    public int getVideoWidth() {
        return isPrepared ? mediaPlayer.getVideoWidth() : 0;
    }

    @Override
    public double getVolume() {
        return volume;
    }

    /**
     * Any previous timer is cancelled first, so at most one polling task runs. The task runs on
     * the Timer's own thread, so events it dispatches do not arrive on the thread that called
     * play.
     */
    public final void startTimer() {
        stopTimer();
        timer = new Timer();
        // Polls the playback position to emit playing and timeupdate events.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                int oldCurrentTimeMs = currentTimeMs;
                int currentPosition = mediaPlayer.getCurrentPosition();
                boolean wasProgressing = isProgressing;
                // Any change counts as progress. For example, a move from 1000 ms to 1200 ms sets
                // currentTimeMs to 1200 and emits timeupdate at 1.2 s. An unchanged position emits
                // nothing.
                isProgressing = currentPosition != oldCurrentTimeMs;

                if (isProgressing) {
                    currentTimeMs = currentPosition;

                    // Emitting only on the transition from stalled to moving, and clearing the
                    // flag, keeps each play or buffering recovery to one playing event.
                    if (!wasProgressing && !isSeeking && sendPlayingEvent) {
                        sendPlayingEvent = false;
                        eventDispatcher.dispatchEvent(new PlayingEvent(new Date(), getCurrentTime()));
                    }

                    eventDispatcher.dispatchEvent(new TimeUpdateEvent(new Date(), getCurrentTime(), null));
                }
            }
        }, 0, TIMER_PERIOD);
    }

    public final void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Cleared so the first moving tick after a restart is seen as a new transition.
        isProgressing = false;
    }

    @Override
    public boolean isEnded() {
        return isEnded;
    }

    @Override
    public boolean isMuted() {
        return isMuted;
    }

    @Override
    public boolean isPaused() {
        return !isPlaying;
    }

    @Override
    public boolean isSeeking() {
        return isSeeking;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int bufferPercentage) {
        // Each MediaPlayer buffering update also emits a progress event.
        this.bufferPercentage = bufferPercentage;
        eventDispatcher.dispatchEvent(new ProgressEvent(PlayerEventTypes.PROGRESS, new Date(), this.getCurrentTime()));
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The timer is stopped before the flags change so no timeupdate follows ended. The final
        // timeupdate and the ended event carry the same time.
        stopTimer();
        isPlaying = false;
        isEnded = true;

        double currentTime = this.getCurrentTime();
        eventDispatcher.dispatchEvent(new TimeUpdateEvent(new Date(), currentTime, null));
        eventDispatcher.dispatchEvent(new EndedEvent(new Date(), currentTime));
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        ErrorCode errorCode;
        String message;

        switch (what) {
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                errorCode = ErrorCode.MEDIA_NOT_SUPPORTED;
                message = "Media Not Supported";
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
            default:
                errorCode = ErrorCode.MEDIA_LOAD_ERROR;
                message = "Media Load Error";
                break;
        }

        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_IO:
                errorCode = ErrorCode.NETWORK_ERROR;
                message = "Network Error";
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                errorCode = ErrorCode.NETWORK_TIMEOUT;
                message = "Network Timeout";
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                errorCode = ErrorCode.MEDIA_NOT_SUPPORTED;
                message = "Media Not Supported";
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                errorCode = ErrorCode.MEDIA_DECODE_ERROR;
                message = "Media Decode Error";
                break;
            default:
                break;
        }

        error = message;
        ValsaFenException valsafenException = new ValsaFenException(errorCode, message);
        eventDispatcher.dispatchEvent(new ErrorEvent(new Date(), valsafenException));
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // BUFFERING_START drops the ready state to HAVE_METADATA, emits waiting and stops the
        // timer. BUFFERING_END re-arms the playing event only if play was requested, raises the
        // state to HAVE_FUTURE_DATA (with canplay) only when it was lower, and restarts the timer.
        // VIDEO_RENDERING_START emits loadeddata on each occurrence and may raise the state the
        // same way.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                TheoLog.logVerbose(TAG, "MEDIA_INFO_BUFFERING_START");
                sendPlayingEvent = false;
                setReadyState(ReadyState.HAVE_METADATA);
                eventDispatcher.dispatchEvent(new WaitingEvent(new Date(), this.getCurrentTime()));
                stopTimer();
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                TheoLog.logVerbose(TAG, "MEDIA_INFO_BUFFERING_END");
                sendPlayingEvent = isPlaying;
                if (readyState.ordinal() < ReadyState.HAVE_FUTURE_DATA.ordinal()) {
                    setReadyState(ReadyState.HAVE_FUTURE_DATA);
                    eventDispatcher.dispatchEvent(new CanPlayEvent(PlayerEventTypes.CANPLAY, new Date(), this.getCurrentTime()));
                }
                startTimer();
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                TheoLog.logVerbose(TAG, "MEDIA_INFO_VIDEO_RENDERING_START");
                eventDispatcher.dispatchEvent(new LoadedDataEvent(PlayerEventTypes.LOADEDDATA, new Date(), this.getCurrentTime()));
                if (readyState.ordinal() < ReadyState.HAVE_FUTURE_DATA.ordinal()) {
                    setReadyState(ReadyState.HAVE_FUTURE_DATA);
                    eventDispatcher.dispatchEvent(new CanPlayEvent(PlayerEventTypes.CANPLAY, new Date(), this.getCurrentTime()));
                }
                break;
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                TheoLog.logVerbose(TAG, "MEDIA_INFO_METADATA_UPDATE");
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Setup runs only once per MediaPlayer, because isPrepared is cleared only when a player
        // is created or reset; a repeated prepared callback just repeats the seek.
        if (!isPrepared) {
            registerTracks();
            // The position is kept for the seek below, so the seek starts from 0 unless a
            // seek was requested before preparation.
            // Rate and volume chosen before preparation are only stored, so they are pushed to the
            // MediaPlayer here.
            applyPlaybackSettings();
            isPrepared = true;
            if (isPlaying) {
                startTimer();
            }

            setReadyState(ReadyState.HAVE_METADATA);
            eventDispatcher.dispatchEvent(new LoadedMetadataEvent(PlayerEventTypes.LOADEDMETADATA, new Date(), this.getCurrentTime()));
            eventDispatcher.dispatchEvent(new DurationChangeEvent(PlayerEventTypes.DURATIONCHANGE, new Date(), this.getDuration()));
        }

        // Always seeks, even to 0, so that onSeekComplete runs and starts playback if play was
        // called before preparation finished.
        seekTo(currentTimeMs);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        TheoLog.logVerbose(TAG, "onSeekComplete");
        // isSeeking is cleared before the seeked event so getCurrentTime reads the real position
        // instead of the stored value.
        isSeeking = false;
        eventDispatcher.dispatchEvent(new SeekedEvent(new Date(), this.getCurrentTime()));

        // Playback resumes only if play was requested; otherwise a MediaPlayer left running is
        // paused so its state matches isPlaying.
        if (isPlaying) {
            sendPlayingEvent = true;
            applyPlaybackSettings();
            mp.start();
            startTimer();
        } else {
            sendPlayingEvent = false;
            if (mp.isPlaying()) {
                mp.pause();
            }
        }
    }

    @Override
    public void onTPVActivityPause() {
        TheoLog.logVerbose(TAG, "Activity Pause");
    }

    @Override
    public void onTPVActivityResume() {
        TheoLog.logVerbose(TAG, "Activity Resume");
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // The view holder gets the new size before listeners hear of the resize.
        viewsHolder.setSize(width, height);
        eventDispatcher.dispatchEvent(new ResizeEvent(new Date(), this.getCurrentTime(), width, height));
    }

    @Override
    public void pause() {
        TheoLog.logVerbose(TAG, "Pause");
        // Each call emits a pause event, even when already paused. MediaPlayer.pause runs only
        // when MediaPlayer is actually playing and no seek is pending; a pending seek honours
        // isPlaying in onSeekComplete.
        sendPlayingEvent = false;
        isPlaying = false;
        eventDispatcher.dispatchEvent(new PauseEvent(new Date(), this.getCurrentTime()));

        if (isPrepared && !isSeeking && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        stopTimer();
    }

    @Override
    public void play() {
        TheoLog.logVerbose(TAG, "Play");
        // A play call while already playing leaves the playing event disarmed, so it is not
        // emitted twice.
        sendPlayingEvent = !isPlaying;
        isPlaying = true;
        eventDispatcher.dispatchEvent(new PlayEvent(new Date(), this.getCurrentTime()));

        // Before preparation or during a seek, only the intent is recorded; onPrepared or
        // onSeekComplete starts playback later.
        if (isPrepared && !isSeeking) {
            applyPlaybackSettings();
            mediaPlayer.start();
            startTimer();
        }
    }

    @Override
    public void reset(@Nullable ResultCallback<Void> callbackFunction) {
        TheoLog.logVerbose(TAG, "reset");
        // stop is called only on a prepared player, because MediaPlayer rejects stop in its idle
        // state.
        if (isPrepared) {
            mediaPlayer.stop();
        }

        isPrepared = false;
        stopTimer();
        // The old player is released, and createMediaPlayer then builds a new one with listeners
        // attached, so any reference to the old MediaPlayer held elsewhere becomes unusable. Mute,
        // volume and playback rate survive a reset.
        mediaPlayer.reset();
        mediaPlayer.release();
        viewsHolder.clearSurface();

        this.error = null;
        readyState = ReadyState.HAVE_NOTHING;
        isPlaying = false;
        isSeeking = false;
        isEnded = false;
        // Cleared explicitly because getCurrentTime ignores a reported position of 0.
        currentTimeMs = 0;
        createMediaPlayer();

        if (callbackFunction != null) {
            callbackFunction.onResult(null);
        }
    }

    @Override
    public void selectTrack(int id) {
        if (mediaPlayer == null) {
            return;
        }

        try {
            mediaPlayer.selectTrack(id);
        } catch (Exception e) {
            TheoLog.logWarning(TAG, "Failed to select track: " + e.getMessage());
        }
    }

    @Override
    public void setAspectRatio(@NonNull AspectRatio aspectRatio) {
        TheoLog.logVerbose(TAG, "setAspectRatio: " + aspectRatio);

        // FIT scales the video to fit; any other ratio fills the surface with cropping. The
        // scaling mode is set only on a prepared player, while the view holder is updated in every
        // case.
        if (isPrepared) {
            mediaPlayer.setVideoScalingMode(aspectRatio == AspectRatio.FIT ? MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT : MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        }
        viewsHolder.setAspectRatio(aspectRatio);
    }

    @Override
    public void setCurrentTime(double currentTime) {
        TheoLog.logVerbose(TAG, "setCurrentTime: " + currentTime);

        // Cues from active text tracks are dropped so cues from the old position do not stay on
        // screen after the jump.
        clearCues();

        isEnded = false;
        // The seeking event is sent before currentTimeMs changes, so it carries the position being
        // left.
        eventDispatcher.dispatchEvent(new SeekingEvent(new Date(), this.getCurrentTime()));

        // Seconds become whole milliseconds by truncation, for example 12.3456 s gives 12345 ms.
        currentTimeMs = (int) (currentTime * 1000);

        seekTo(currentTimeMs);
    }

    @Override
    public void setMuted(boolean muted) {
        // The stored volume is kept while muted, so unmuting restores it. No volumechange event is
        // emitted here.
        this.isMuted = muted;

        if (mediaPlayer != null) {
            if (muted) {
                mediaPlayer.setVolume(0f, 0f);
            } else {
                mediaPlayer.setVolume(volume, volume);
            }
        }
    }

    @Override
    public void setPlaybackRate(double playbackRate) {
        this.playbackRate = playbackRate;
        // Before preparation the rate is only stored; applyPlaybackSettings pushes it later.
        if (!isPrepared) {
            return;
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (mediaPlayer != null) {
                    // Setting a non-zero speed on MediaPlayer can start a paused player, so start
                    // or pause follows to match the requested state. Below API 23 (M), only the
                    // stored rate changes.
                    mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed((float) playbackRate));
                    if (isPlaying) {
                        mediaPlayer.start();
                    } else {
                        mediaPlayer.pause();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void setPreload(@Nullable PreloadType type) {
        preload = type;
    }

    @Override
    public void setSource(@Nullable SourceDescription src, ValsaFenConfig playerConfig, @Nullable ResultCallback<Void> callbackFunction) {
        TheoLog.logVerbose(TAG, "setSource");

        // Only the first source of the description is used. A null description skips loading, and
        // the callback still runs.
        if (src != null) {
            String srcUrl = src.getSources().get(0).getSrc();
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build());

            for (TextTrackDescription textTrack : src.getTextTracks()) {
                try {
                    // A text track that fails to parse is logged and skipped, so the other tracks
                    // and the main media still load.
                    SideloadedTextTrack textTrackAdapter = new SideloadedTextTrack((EventDispatcher) eventDispatcher, textTrack, this.textTrackList);
                    this.textTrackAdapters.add(textTrackAdapter);
                } catch (RuntimeException re) {
                    TheoLog.logWarning(TAG, "Failed to parse text track: " + re.getMessage());
                }
            }

            try {
                mediaPlayer.setDataSource(context, Uri.parse(srcUrl));
                // Preparation is asynchronous; setup continues in onPrepared. The callback below
                // runs before preparation completes.
                mediaPlayer.prepareAsync();

                eventDispatcher.dispatchEvent(new SourceChangeEvent(PlayerEventTypes.SOURCECHANGE, new Date(), src));
            } catch (Exception e) {
                // Failures are routed through onError with both codes 0, which match none of the
                // listed constants, so a media load error is reported.
                this.onError(mediaPlayer, 0, 0);
            }
        }

        if (callbackFunction != null) {
            callbackFunction.onResult(null);
        }
    }

    @Override
    public void setSurface(@Nullable Surface surface) {
        // A null or invalid surface is ignored. The seek to the stored position redraws a frame on
        // the new surface.
        if (mediaPlayer != null && surface != null && surface.isValid()) {
            mediaPlayer.setSurface(surface);

            // Re-seek to the current position on the new surface.
            seekTo(currentTimeMs);
        }
    }

    @Override
    public void setVolume(double level) {
        // Stored as a float for use when unmuting and at preparation; a volumechange event is
        // emitted on each call, prepared or not.
        this.volume = (float) level;
        if (isPrepared) {
            mediaPlayer.setVolume((float) level, (float) level);
        }

        eventDispatcher.dispatchEvent(new VolumeChangeEvent(new Date(), this.getCurrentTime(), level));
    }

    public final void clearCues() {
        // Expects each track in the list to be a UnifiedTextTrack whose cues are a CueList;
        // disabled tracks are skipped.
        for (TextTrack textTrack : this.textTrackList) {
            if (((UnifiedTextTrack) textTrack).getMode() != TextTrackMode.DISABLED) {
                CueList cues = (CueList) ((UnifiedTextTrack) textTrack).getCues();
                if (cues != null) {
                    cues.clear();
                }
            }
        }
    }

    /**
     * Records timeMs as the position in all cases. When not yet prepared, only the value is
     * stored, and onPrepared seeks to it. On a prepared live stream, no seek is issued and the
     * timer keeps running. Otherwise the timer stops until onSeekComplete restarts it.
     */
    public final void seekTo(int timeMs) {
        TheoLog.logVerbose(TAG, "seekTo: " + timeMs);

        isEnded = false;

        if (!isPrepared || !isLive()) {
            stopTimer();
        }

        if (isPrepared && !isLive()) {
            isSeeking = true;
            // From API 26 (O), SEEK_CLOSEST lands on the exact requested time. The older call
            // behaves like a seek to the previous sync frame and may land earlier.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mediaPlayer.seekTo(timeMs, MediaPlayer.SEEK_CLOSEST);
            } else {
                mediaPlayer.seekTo(timeMs);
            }
        }

        currentTimeMs = timeMs;
    }

    public final void applyPlaybackSettings() {
        // Speed is set only when playing, because a non-zero speed would start a paused
        // MediaPlayer. Muting overrides the stored volume.
        if (isPlaying && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
            try {
                mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed((float) playbackRate));
            } catch (Exception e) {
            }
        }

        if (isMuted) {
            mediaPlayer.setVolume(0f, 0f);
        } else {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public final void registerTracks() {
        // Called only on the first prepared callback. The array index i is the MediaPlayer track
        // index that each adapter later uses to select the track.
        MediaPlayer.TrackInfo[] trackInfoList = mediaPlayer.getTrackInfo();
        if(trackInfoList == null || trackInfoList.length == 0){
            return;
        }
        for (int i = 0; i < trackInfoList.length; i++) {
            TrackInfo trackInfo = trackInfoList[i];
            switch (trackInfo.getTrackType()) {
                case TrackInfo.MEDIA_TRACK_TYPE_AUDIO:
                    AudioMediaTrack audioTrack = new AudioTrackAdapter(this, i, trackInfo).getAudioTrack();
                    audioTrackList.addTrack(audioTrack);
                    break;
                case TrackInfo.MEDIA_TRACK_TYPE_VIDEO:
                    VideoMediaTrack videoTrack = new VideoTrackAdapter(this, i, trackInfo).getVideoTrack();
                    videoTrackList.addTrack(videoTrack);
                    break;
                case TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE:
                case TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT:
                // Subtitle, timed text and metadata tracks are all exposed as text tracks backed
                // by MediaPlayer's own timed text.
                case 5: // MEDIA_TRACK_TYPE_METADATA
                    UnifiedTextTrack textTrack = new MediaPlayerTimedTextAdapter(this.mediaPlayer, i, trackInfo).getTextTrack();
                    textTrackList.addTrack(textTrack);
                    break;
                case TrackInfo.MEDIA_TRACK_TYPE_UNKNOWN:
                default:
                    break;
            }
        }
    }

    public final void setReadyState(@NonNull ReadyState readyState) {
        // A readystatechange event is dispatched only when the state really changes.
        if (this.readyState == readyState) {
            return;
        }
        this.readyState = readyState;
        eventDispatcher.dispatchEvent(new ReadyStateChangeEvent(new Date(), this.getCurrentTime(), this.readyState));
    }

    public final void createMediaPlayer(){
        // A new MediaPlayer starts unprepared with the playing event armed. Listeners are
        // registered on each new instance, because reset throws the old one away.
        isPrepared = false;
        sendPlayingEvent = true;
        mediaPlayer = new MediaPlayer();

        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setSurface(viewsHolder.getSurface());
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnInfoListener(this);
    }

    private void clearSurface() {
        viewsHolder.clearSurface();
    }

    @Override
    public Date getCurrentProgramDateTime() {
        // There is no program date time or HESP support here, so these return null and the setter
        // does nothing.
        return null;
    }

    @Override
    public HespApi getHespApi() {
        return null;
    }

    @Override
    public void setCurrentProgramDateTime(Date date) {
    }

}
