/*
 * Wraps a core content player reached through a bridge and exposes it as the public content
 * player. Getters and setters forward to the bridge, and the view holder takes care of surface,
 * view size and aspect ratio. The constructor initializes the bridge and registers this object as
 * its events listener. The core then calls the on* methods, and each one builds a typed player
 * event stamped with a new Date and hands it to the shared dispatcher. Asynchronous operations
 * report completion through a ResultCallback that gets null whether the core succeeded or failed.
 * The only mutable state is the last error message.
 */
package com.valsafen.android.internal.player;

import android.view.Surface;

import com.valsafen.android.api.ValsaFenConfig;
import com.valsafen.android.api.abr.Abr;
import com.valsafen.android.api.error.ContentProtectionException;
import com.valsafen.android.api.error.ErrorCode;
import com.valsafen.android.api.error.ValsaFenException;
import com.valsafen.android.api.event.player.PlayerEvent;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.api.hesp.HespApi;
import com.valsafen.android.api.metrics.Metrics;
import com.valsafen.android.api.player.AspectRatio;
import com.valsafen.android.api.player.PreloadType;
import com.valsafen.android.api.player.ReadyState;
import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.api.timerange.TimeRanges;
import com.valsafen.android.core.jsenv.http.HttpClientBridge;
import com.valsafen.android.core.player.Callback;
import com.valsafen.android.core.player.ContentPlayer;
import com.valsafen.android.core.player.CoreContentPlayer;
import com.valsafen.android.core.player.configuration.PlayerConfiguration;
import com.valsafen.android.core.player.track.MediaPlayerContainer;
import com.valsafen.android.core.sbggen.player.CoreContentPlayerBridge;
import com.valsafen.android.internal.abr.AbrAdapter;
import com.valsafen.android.internal.event.EventDispatcherImpl;
import com.valsafen.android.internal.view.RenderingViewHolder;
import com.valsafen.android.internal.timerange.TimeRangesConverter;
import com.valsafen.android.internal.metrics.MetricsImpl;
import com.valsafen.android.internal.network.HttpClientProvider;
import com.valsafen.android.internal.trackadapters.TextTrackListAdapter;
import com.valsafen.android.internal.texttrack.TextTrackListImpl;
import com.valsafen.android.internal.trackadapters.AudioTrackListAdapter;
import com.valsafen.android.internal.trackadapters.VideoTrackListAdapter;
import com.valsafen.android.internal.util.ResultCallback;
import com.valsafen.android.internal.util.gson.ValsaFenSerializer;
import com.valsafen.android.internal.mediatrack.AudioTrackList;
import com.valsafen.android.internal.mediatrack.VideoTrackList;
import com.valsafen.android.internal.playerevent.CanPlayEvent;
import com.valsafen.android.internal.playerevent.CanPlayThroughEvent;
import com.valsafen.android.internal.playerevent.ContentProtectionErrorEvent;
import com.valsafen.android.internal.playerevent.ContentProtectionSuccessEvent;
import com.valsafen.android.internal.playerevent.DurationChangeEvent;
import com.valsafen.android.internal.playerevent.EndedEvent;
import com.valsafen.android.internal.playerevent.ErrorEvent;
import com.valsafen.android.internal.playerevent.LoadStartEvent;
import com.valsafen.android.internal.playerevent.LoadedDataEvent;
import com.valsafen.android.internal.playerevent.LoadedMetadataEvent;
import com.valsafen.android.internal.playerevent.MediaEncryptedEvent;
import com.valsafen.android.internal.playerevent.NoSupportedRepresentationFoundEvent;
import com.valsafen.android.internal.playerevent.PauseEvent;
import com.valsafen.android.internal.playerevent.PlayEvent;
import com.valsafen.android.internal.playerevent.PlayingEvent;
import com.valsafen.android.internal.playerevent.ProgressEvent;
import com.valsafen.android.internal.playerevent.RateChangeEvent;
import com.valsafen.android.internal.playerevent.ReadyStateChangeEvent;
import com.valsafen.android.internal.playerevent.ResizeEvent;
import com.valsafen.android.internal.playerevent.SeekedEvent;
import com.valsafen.android.internal.playerevent.SeekingEvent;
import com.valsafen.android.internal.playerevent.SegmentNotFoundEvent;
import com.valsafen.android.internal.playerevent.SourceChangeEvent;
import com.valsafen.android.internal.playerevent.TimeUpdateEvent;
import com.valsafen.android.internal.playerevent.VolumeChangeEvent;
import com.valsafen.android.internal.playerevent.WaitingEvent;

import java.util.Date;

/**
 * Plays three roles at once: the media container handed to the core in initJs, the public player
 * API, and the listener that turns core callbacks into dispatched events.
 */
public class ContentPlayerImpl implements MediaPlayerContainer, ContentPlayer, CoreContentPlayer.EventsListener {
    /**
     * Adapters link the core's text, video and audio track list bridges to the public lists given
     * to the constructor; they are built once and kept for the player's lifetime.
     */
    private final TextTrackListAdapter textTrackListAdapter;
    private final VideoTrackListAdapter videoTrackListAdapter;
    private final AudioTrackListAdapter audioTrackListAdapter;
    private final CoreContentPlayerBridge coreContentPlayerBridge;
    /**
     * Wraps the HttpClientProvider so that network requests from the core go through it; this same
     * instance is passed to initJs.
     */
    private final HttpClientBridge httpClientBridge;

    /**
     * Shared with the caller rather than created here; it receives every event built in the on*
     * callbacks below.
     */
    private final EventDispatcherImpl<PlayerEvent> eventDispatcher;
    private final RenderingViewHolder viewsHolder;
    private final Metrics metrics;
    private final Abr abr;

    /**
     * Last message reported through onError. It is null until the core reports an error, and reset
     * sets it back to null before the core reset starts.
     */
    private String error = null;

    public ContentPlayerImpl(
            ValsaFenConfig playerConfig,
            EventDispatcherImpl<PlayerEvent> eventDispatcher,
            TextTrackListImpl textTracks,
            VideoTrackList videoTracks,
            AudioTrackList audioTracks,
            HttpClientProvider httpClientProvider,
            RenderingViewHolder viewsHolder
    ) {
        this.eventDispatcher = eventDispatcher;
        this.viewsHolder = viewsHolder;
        this.coreContentPlayerBridge = new CoreContentPlayerBridge();
        this.httpClientBridge = new HttpClientBridge(httpClientProvider);
        // The bridge is initialized before any sub-bridge is requested from it below. Only the
        // live offset and network configuration of the public config reach the core here; the full
        // config is serialized again for each source in setSource.
        this.coreContentPlayerBridge.initJs(
                new PlayerConfiguration(playerConfig.getLiveOffset(), playerConfig.getNetworkConfiguration()),
                this,
                httpClientBridge
        );
        this.coreContentPlayerBridge.setEventsListener(this);
        this.textTrackListAdapter = new TextTrackListAdapter(coreContentPlayerBridge.getTextTrackListBridge(), textTracks);
        this.videoTrackListAdapter = new VideoTrackListAdapter(coreContentPlayerBridge.getVideoTrackListBridge(), videoTracks);
        this.audioTrackListAdapter = new AudioTrackListAdapter(coreContentPlayerBridge.getAudioTrackListBridge(), audioTracks);
        // Metrics and ABR wrap sub-bridges of the same core bridge; they are created once, so
        // getMetrics and getAbr return the same instances on every call.
        this.metrics = new MetricsImpl(coreContentPlayerBridge.getMetricsBridge());
        this.abr = new AbrAdapter(coreContentPlayerBridge.getAbrControllerBridge());
    }

    @Override
    public void clear() {
        // Only the view holder's surface is cleared; the core player state is left as it is. reset
        // calls this once the core has finished.
        viewsHolder.clearSurface();
    }

    @Override
    public void destroy(ResultCallback<Void> callback) {
        // The caller's callback gets null on success and on error alike, so it signals completion,
        // not outcome. A null callback is allowed and simply skipped.
        coreContentPlayerBridge.destroy(new Callback<String>() {
            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    callback.onResult(null);
                }
            }

            @Override
            public void onError(ErrorCode errorCode, String data) {
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        });
    }

    @Override
    public Abr getAbr() {
        return abr;
    }

    @Override
    public TimeRanges getBuffered() {
        // The core's time ranges are converted on every call rather than cached; getPlayed and
        // getSeekable work the same way.
        return TimeRangesConverter.fromCoreTimeRanges(coreContentPlayerBridge.getBufferedBridge());
    }

    @Override
    public Date getCurrentProgramDateTime() {
        // A null epoch from the core means no program date time is known and gives null. Otherwise
        // the value is read as milliseconds since the epoch, which is what Date(long) expects.
        Long epoch = coreContentPlayerBridge.getCurrentProgramDateTimeEpoch();
        return epoch != null ? new Date(epoch) : null;
    }

    @Override
    public double getCurrentTime() {
        return coreContentPlayerBridge.getCurrentTime();
    }

    @Override
    public double getDuration() {
        return coreContentPlayerBridge.getDuration();
    }

    @Override
    public String getError() {
        return error;
    }

    @Override
    public int getHeight() {
        // Size of the Android content view in pixels, which can differ from getVideoHeight and
        // getVideoWidth, the media size reported by the core.
        return viewsHolder.getContentView().getHeight();
    }

    @Override
    public HespApi getHespApi() {
        // Returned straight from the bridge without a wrapper, unlike metrics and ABR.
        return coreContentPlayerBridge.getHespApi();
    }

    @Override
    public Metrics getMetrics() {
        return metrics;
    }

    @Override
    public double getPlaybackRate() {
        return coreContentPlayerBridge.getPlaybackRate();
    }

    @Override
    public TimeRanges getPlayed() {
        return TimeRangesConverter.fromCoreTimeRanges(coreContentPlayerBridge.getPlayedBridge());
    }

    @Override
    public PreloadType getPreload() {
        // The core reports preload as a string, and it is upper-cased to match the enum constant
        // names. If a string has no matching constant, valueOf throws IllegalArgumentException.
        return PreloadType.valueOf(coreContentPlayerBridge.getPreloadString().toUpperCase());
    }

    @Override
    public ReadyState getReadyState() {
        // The numeric ready state from the core is mapped by ReadyState.from; onReadyStateChange
        // uses the same mapping.
        return ReadyState.from(coreContentPlayerBridge.getReadyStateNum());
    }

    @Override
    public TimeRanges getSeekable() {
        return TimeRangesConverter.fromCoreTimeRanges(coreContentPlayerBridge.getSeekableBridge());
    }

    @Override
    public int getVideoHeight() {
        return coreContentPlayerBridge.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return coreContentPlayerBridge.getVideoWidth();
    }

    @Override
    public double getVolume() {
        return coreContentPlayerBridge.getVolume();
    }

    @Override
    public int getWidth() {
        return viewsHolder.getContentView().getWidth();
    }

    @Override
    public boolean isEnded() {
        return coreContentPlayerBridge.isEnded();
    }

    @Override
    public boolean isMuted() {
        return coreContentPlayerBridge.isMuted();
    }

    @Override
    public boolean isPaused() {
        return coreContentPlayerBridge.isPaused();
    }

    @Override
    public boolean isSeeking() {
        return coreContentPlayerBridge.isSeeking();
    }

    @Override
    public void onCanPlay() {
        // Most events carry the position read back from the core through getCurrentTime at
        // dispatch, plus a Date taken when the callback runs, not the media time.
        CanPlayEvent event = new CanPlayEvent(PlayerEventTypes.CANPLAY, new Date(), getCurrentTime());
        eventDispatcher.dispatchEvent(event);
    }

    @Override
    public void onCanPlayThrough() {
        CanPlayThroughEvent event = new CanPlayThroughEvent(PlayerEventTypes.CANPLAYTHROUGH, new Date(), getCurrentTime());
        eventDispatcher.dispatchEvent(event);
    }

    @Override
    public void onContentProtectionError(
            int errorCode, String message, String url, int statusCode, String response, String headers, int responseCode
    ) {
        // All failure details from the core are wrapped in a ContentProtectionException, with the
        // numeric code mapped through ErrorCode.fromId and both statusCode and responseCode passed
        // on in that order.
        ContentProtectionErrorEvent event = new ContentProtectionErrorEvent(
                PlayerEventTypes.CONTENTPROTECTIONERROR,
                new Date(),
                new ContentProtectionException(
                        ErrorCode.fromId(errorCode),
                        message,
                        url,
                        statusCode,
                        response,
                        headers,
                        responseCode
                )
        );
        eventDispatcher.dispatchEvent(event);
    }

    @Override
    public void onContentProtectionSuccess() {
        ContentProtectionSuccessEvent event = new ContentProtectionSuccessEvent(
                PlayerEventTypes.CONTENTPROTECTIONSUCCESS,
                new Date(),
                ""
        );
        eventDispatcher.dispatchEvent(event);
    }

    @Override
    public void onDurationChange(double duration) {
        DurationChangeEvent event = new DurationChangeEvent(PlayerEventTypes.DURATIONCHANGE, new Date(), duration);
        eventDispatcher.dispatchEvent(event);
    }

    @Override
    public void onEnded() {
        EndedEvent event = new EndedEvent(new Date(), getCurrentTime());
        eventDispatcher.dispatchEvent(event);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // The message is stored before dispatch, so a listener that calls getError while handling
        // this event already sees it.
        ValsaFenException exception = new ValsaFenException(ErrorCode.fromId(errorCode), errorMessage);
        ErrorEvent event = new ErrorEvent(new Date(), exception);
        this.error = errorMessage;
        eventDispatcher.dispatchEvent(event);
    }

    @Override
    public void onLoadStart() {
        LoadStartEvent event = new LoadStartEvent(PlayerEventTypes.LOADSTART, new Date());
        eventDispatcher.dispatchEvent(event);
    }

    @Override
    public void onLoadedData() {
        LoadedDataEvent event = new LoadedDataEvent(PlayerEventTypes.LOADEDDATA, new Date(), getCurrentTime());
        eventDispatcher.dispatchEvent(event);
    }

    @Override
    public void onLoadedMetadata() {
        LoadedMetadataEvent event = new LoadedMetadataEvent(PlayerEventTypes.LOADEDMETADATA, new Date(), getCurrentTime());
        eventDispatcher.dispatchEvent(event);
    }

    @Override
    public void onMediaEncrypted(String type, String initData) {
        // Only this event also carries the init data type and payload received from the core.
        MediaEncryptedEvent event = new MediaEncryptedEvent(PlayerEventTypes.ENCRYPTED, new Date(), getCurrentTime(), type, initData);
        eventDispatcher.dispatchEvent(event);
    }

    @Override
    public void onNoSupportedRepresentationFound() {
        NoSupportedRepresentationFoundEvent event = new NoSupportedRepresentationFoundEvent(
                PlayerEventTypes.NOSUPPORTEDREPRESENTATIONFOUND,
                new Date()
        );
        eventDispatcher.dispatchEvent(event);
    }

    @Override
    public void onPause() {
        PauseEvent event = new PauseEvent(new Date(), getCurrentTime());
        eventDispatcher.dispatchEvent(event);
    }

    @Override
    public void onPlay() {
        PlayEvent event = new PlayEvent(new Date(), getCurrentTime());
        eventDispatcher.dispatchEvent(event);
    }

    @Override
    public void onPlaying() {
        PlayingEvent event = new PlayingEvent(new Date(), getCurrentTime());
        eventDispatcher.dispatchEvent(event);
    }

    @Override
    public void onProgress() {
        ProgressEvent event = new ProgressEvent(PlayerEventTypes.PROGRESS, new Date(), getCurrentTime());
        eventDispatcher.dispatchEvent(event);
    }

    @Override
    public void onRateChange(double rate) {
        // The event's rate is read back from the core through getPlaybackRate rather than taken
        // from the rate parameter.
        RateChangeEvent event = new RateChangeEvent(new Date(), getCurrentTime(), getPlaybackRate());
        eventDispatcher.dispatchEvent(event);
    }

    @Override
    public void onReadyStateChange(double currentTime, int readyState) {
        // The event's time comes from getCurrentTime, not from the currentTime parameter; only
        // readyState is taken from the arguments.
        ReadyStateChangeEvent event = new ReadyStateChangeEvent(new Date(), getCurrentTime(), ReadyState.from(readyState));
        eventDispatcher.dispatchEvent(event);
    }

    @Override
    public void onResize(int width, int height) {
        // The view holder gets the new video size before listeners are told about the resize.
        viewsHolder.setSize(width, height);
        ResizeEvent event = new ResizeEvent(new Date(), getCurrentTime(), width, height);
        eventDispatcher.dispatchEvent(event);
    }

    @Override
    public void onSeeked(double seekTime) {
        // seekTime is not put in the event; the position given is the core's current time at the
        // moment of dispatch.
        SeekedEvent event = new SeekedEvent(new Date(), getCurrentTime());
        eventDispatcher.dispatchEvent(event);
    }

    @Override
    public void onSeeking(double seekTime) {
        // As in onSeeked, the event holds the current time read from the core, not seekTime.
        SeekingEvent event = new SeekingEvent(new Date(), getCurrentTime());
        eventDispatcher.dispatchEvent(event);
    }

    @Override
    public void onSegmentNotFound(double replaceTime, String unavailableUri, int httpStatusCode) {
        // Unlike most callbacks, this event takes its values straight from the parameters: the
        // replace time, the unavailable URI and the HTTP status code.
        SegmentNotFoundEvent event = new SegmentNotFoundEvent(PlayerEventTypes.SEGMENTNOTFOUND, new Date(), replaceTime, unavailableUri, httpStatusCode);
        eventDispatcher.dispatchEvent(event);
    }

    @Override
    public void onTimeUpdate(double currentTime) {
        // The event also gets the program date time, which is null when the core has no epoch.
        TimeUpdateEvent event = new TimeUpdateEvent(new Date(), getCurrentTime(), getCurrentProgramDateTime());
        eventDispatcher.dispatchEvent(event);
    }

    @Override
    public void onVolumeChange(double volume, boolean muted) {
        // Volume is read back through getVolume; the volume and muted values passed in are not
        // carried by the event.
        VolumeChangeEvent event = new VolumeChangeEvent(new Date(), getCurrentTime(), getVolume());
        eventDispatcher.dispatchEvent(event);
    }

    @Override
    public void onWaiting() {
        WaitingEvent event = new WaitingEvent(new Date(), getCurrentTime());
        eventDispatcher.dispatchEvent(event);
    }

    @Override
    public void pause() {
        coreContentPlayerBridge.pause();
    }

    @Override
    public void play() {
        coreContentPlayerBridge.play();
    }

    @Override
    public void reset(ResultCallback<Void> callback) {
        // The stored error is cleared before the asynchronous reset starts, so getError returns
        // null while the reset is still pending.
        error = null;
        coreContentPlayerBridge.reset(new Callback<String>() {
            @Override
            public void onSuccess(String s) {
                // The surface is cleared on both outcomes before the caller is notified, and the
                // caller gets null either way.
                ContentPlayerImpl.this.clear();
                if (callback != null) {
                    callback.onResult(null);
                }
            }

            @Override
            public void onError(ErrorCode errorCode, String s) {
                ContentPlayerImpl.this.clear();
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        });
    }

    @Override
    public void setAspectRatio(AspectRatio ratio) {
        viewsHolder.setAspectRatio(ratio);
    }

    @Override
    public void setCurrentProgramDateTime(Date currentProgramDateTime) {
        // Sent as milliseconds since the epoch from Date.getTime; a null date throws
        // NullPointerException here.
        coreContentPlayerBridge.setCurrentProgramDateTimeEpoch(currentProgramDateTime.getTime());
    }

    @Override
    public void setCurrentTime(double currentTime) {
        coreContentPlayerBridge.setCurrentTime(currentTime);

    }

    @Override
    public void setMuted(boolean muted) {
        coreContentPlayerBridge.setMuted(muted);
    }

    @Override
    public void setPlaybackRate(double playbackRate) {
        coreContentPlayerBridge.setPlaybackRate(playbackRate);
    }

    @Override
    public void setPreload(PreloadType preload) {
        // Sends the enum's type string, the counterpart of the string that getPreload parses back.
        coreContentPlayerBridge.setPreloadString(preload.getType());
    }

    @Override
    public void setSource(SourceDescription source, ValsaFenConfig config, ResultCallback<Void> callback) {
        // Source and config are serialized to JSON with ValsaFenSerializer before they cross the
        // bridge.
        coreContentPlayerBridge.setSource(
                ValsaFenSerializer.toJson(source),
                ValsaFenSerializer.toJson(config),
                new Callback<String>() {
                    @Override
                    public void onError(ErrorCode errorCode, String s) {
                        // On failure and on success alike, the caller is notified first and a
                        // SOURCECHANGE event for the requested source is dispatched after it, so
                        // listeners see the change even when the core reported an error.
                        if (callback != null) {
                            callback.onResult(null);
                        }
                        SourceChangeEvent event = new SourceChangeEvent(PlayerEventTypes.SOURCECHANGE, new Date(), source);
                        eventDispatcher.dispatchEvent(event);
                    }

                    @Override
                    public void onSuccess(String s) {
                        if (callback != null) {
                            callback.onResult(null);
                        }
                        SourceChangeEvent event = new SourceChangeEvent(PlayerEventTypes.SOURCECHANGE, new Date(), source);
                        eventDispatcher.dispatchEvent(event);
                    }
                }
        );
    }

    @Override
    public void setSurface(Surface surface) {
        // Hands the rendering surface to the core; clear() works on the view holder's surface
        // instead.
        coreContentPlayerBridge.setSurface(surface);
    }

    @Override
    public void setVolume(double volume) {
        coreContentPlayerBridge.setVolume(volume);
    }
}
