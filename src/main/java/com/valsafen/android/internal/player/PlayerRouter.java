/*
 * Routes every ContentPlayer call to a single active content player and swaps that player to suit
 * each source. A source whose first entry is MP4, MKV, MP3, AAC or WAV gets a ProgressivePlayer,
 * and any other source gets a ContentPlayerImpl. The router owns the text, video and audio track
 * lists and the rendering view holder, and hands the same instances to each player it builds, so
 * they outlive a swap. On a swap, preload, playback rate, volume, mute, ABR strategy and target
 * buffer move to the new player, and the old one is destroyed. Once invalidated, the content view
 * is replaced by an error view.
 */
package com.valsafen.android.internal.player;

import android.content.Context;
import android.view.Surface;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valsafen.android.api.ValsaFenConfig;
import com.valsafen.android.api.abr.Abr;
import com.valsafen.android.api.error.ValsaFenException;
import com.valsafen.android.api.event.player.PlayerEvent;
import com.valsafen.android.api.hesp.HespApi;
import com.valsafen.android.api.metrics.Metrics;
import com.valsafen.android.api.player.AspectRatio;
import com.valsafen.android.api.player.PreloadType;
import com.valsafen.android.api.player.ReadyState;
import com.valsafen.android.api.player.RenderingTarget;
import com.valsafen.android.api.player.track.mediatrack.MediaTrackList;
import com.valsafen.android.api.player.track.mediatrack.quality.AudioQuality;
import com.valsafen.android.api.player.track.mediatrack.quality.VideoQuality;
import com.valsafen.android.api.player.track.texttrack.TextTrackList;
import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.api.source.TypedSource;
import com.valsafen.android.api.timerange.TimeRanges;
import com.valsafen.android.core.player.ContentPlayer;
import com.valsafen.android.internal.abr.AbrUtils;
import com.valsafen.android.internal.event.EventDispatcherImpl;
import com.valsafen.android.internal.view.RenderingViewHolder;
import com.valsafen.android.internal.errorview.InvalidPlayerView;
import com.valsafen.android.internal.lifecycle.LifecycleManager;
import com.valsafen.android.internal.network.HttpClientProvider;
import com.valsafen.android.internal.mediatrack.AudioTrackList;
import com.valsafen.android.internal.mediatrack.VideoTrackList;
import com.valsafen.android.internal.texttrack.TextTrackListImpl;
import com.valsafen.android.internal.util.ResultCallback;
import com.valsafen.android.internal.playerevent.ErrorEvent;

import java.util.Date;

/**
 * The {@link ContentPlayer} that will be used will depend on the current {@link SourceDescription}
 * that we want to reproduce and if a {@link ContentPlayer} is set it
 * will be replaced by a {@link ContentPlayer} recommended for the current SourceDescription.
 */
public class PlayerRouter implements ContentPlayer {

    /**
     * Needed later to build a ProgressivePlayer and the InvalidPlayerView.
     */
    private final Context context;
    /**
     * Holds the rendering view from construction onward, and the error view after
     * invalidatePlayer.
     */
    private final FrameLayout contentPlayerContainer;
    private final ValsaFenConfig config;
    private final LifecycleManager lifecycleManager;
    private final HttpClientProvider network;

    /**
     * Never null. It starts as a ContentPlayerImpl and is replaced only through
     * replaceActivePlayer, and most methods below simply forward to it.
     */
    private ContentPlayer activePlayer;
    /**
     * Shared by every content player; setContentPlayer is called on each swap so it keeps pointing
     * at the current one.
     */
    private RenderingViewHolder viewsHolder;
    /**
     * These three lists are created once and passed to every player, and the track getters return
     * them directly rather than asking the active player.
     */
    private final TextTrackListImpl textTrackList;
    private final VideoTrackList videoTrackList;
    private final AudioTrackList audioTrackList;

    /**
     * Passed to each content player and to the error view, so their events reach the same
     * listeners.
     */
    private final EventDispatcherImpl<PlayerEvent> eventDispatcher;

    /**
     * Set once by invalidatePlayer and never reset here, so invalidation is permanent for this
     * router.
     */
    private boolean isInvalid = false;

    public PlayerRouter(final Context context,
                        final FrameLayout contentPlayerContainer,
                        final ValsaFenConfig config,
                        final EventDispatcherImpl<PlayerEvent> eventDispatcher,
                        final LifecycleManager lifecycleManager,
                        final HttpClientProvider network) {

        this.context = context;
        this.contentPlayerContainer = contentPlayerContainer;
        this.config = config;
        this.eventDispatcher = eventDispatcher;
        this.textTrackList = new TextTrackListImpl();
        this.videoTrackList = new VideoTrackList();
        this.audioTrackList = new AudioTrackList();
        this.lifecycleManager = lifecycleManager;
        this.network = network;

        // The view holder must exist before the first player, because that player's constructor
        // takes it.
        this.viewsHolder = new RenderingViewHolder(context);
        this.activePlayer = new ContentPlayerImpl(
                config, eventDispatcher, textTrackList, videoTrackList, audioTrackList, network, viewsHolder);
        // Links the holder back to the player before its content view is attached to the
        // container.
        viewsHolder.setContentPlayer(activePlayer);
        contentPlayerContainer.addView(viewsHolder.getContentView());
    }

    /**
     * Only the first TypedSource decides the player type; for sources [MP4 entry, other entry] a
     * ProgressivePlayer is chosen. A new player is built on every qualifying call, even when the
     * current one is already of the same kind.
     */
    public final void selectPlayerForSource(SourceDescription source) {
        // A null source or an empty source list keeps the current content player.
        if (source == null || source.getSources().isEmpty() || (source.getSources().get(0) == null)) return;

        if (isProgressiveSource(source.getSources().get(0))) {
            ProgressivePlayer progressivePlayer = new ProgressivePlayer(
                    context, eventDispatcher, textTrackList, videoTrackList, audioTrackList, lifecycleManager, viewsHolder);
            replaceActivePlayer(progressivePlayer);
        } else {
            replaceActivePlayer(new ContentPlayerImpl(
                    config, eventDispatcher, textTrackList, videoTrackList, audioTrackList, network,
                    viewsHolder));
        }
    }

    /**
     * Preload, rate, volume, mute and ABR settings are read from the old player before it is
     * destroyed with a null callback, so nothing waits for the destroy to finish. They are then
     * applied to the new player in a fixed order.
     */
    public final void replaceActivePlayer(ContentPlayer newActivePlayer) {
        PreloadType preloadType = activePlayer.getPreload();
        double playbackRate = activePlayer.getPlaybackRate();
        double volume = activePlayer.getVolume();
        boolean muted = activePlayer.isMuted();
        Abr abr =  AbrUtils.copyValues(this.activePlayer.getAbr());

        activePlayer.destroy(null);
        activePlayer = newActivePlayer;
        activePlayer.setPreload(preloadType);
        activePlayer.setPlaybackRate(playbackRate);
        activePlayer.setVolume(volume);
        activePlayer.setMuted(muted);
        // Repoints the shared view holder so rendering follows the new player.
        viewsHolder.setContentPlayer(activePlayer);
        // Of the ABR settings, only the strategy and the target buffer are carried over.
        Abr newABR = activePlayer.getAbr();
        newABR.setAbrStrategy(abr.getAbrStrategy());
        newABR.setTargetBuffer(abr.getTargetBuffer());
    }

    /**
     * Empties the shared lists; reset calls this once the active player reports its reset done.
     */
    public final void clearTracks() {
        textTrackList.clear();
        videoTrackList.clear();
        audioTrackList.clear();
    }

    /**
     * A null source or a null type gives false, and any type not listed in the switch falls
     * through to false.
     */
    public final boolean isProgressiveSource(TypedSource source) {
        if (source == null || source.getType() == null) {
            return false;
        }
        switch (source.getType()) {
            case MP4:
            case MKV:
            case MP3:
            case AAC:
            case WAV:
                return true;
        }
        return false;
    }
    @Override
    public void destroy(ResultCallback<Void> successHandler) {
        activePlayer.destroy(successHandler);
    }

    @NonNull
    @Override
    public Abr getAbr() {
        return activePlayer.getAbr();
    }

    /**
     * Returns the router-owned list, so the same object is seen across player swaps.
     */
    public MediaTrackList<AudioQuality> getAudioTracks() {
        return audioTrackList;
    }

    @Override
    public TimeRanges getBuffered() {
        return activePlayer.getBuffered();
    }

    @Nullable
    @Override
    public Date getCurrentProgramDateTime() {
        return activePlayer.getCurrentProgramDateTime();
    }

    @Override
    public double getCurrentTime() {
        return activePlayer.getCurrentTime();
    }

    @Override
    public double getDuration() {
        return activePlayer.getDuration();
    }

    @Nullable
    @Override
    public String getError() {
        return activePlayer.getError();
    }

    @Override
    public HespApi getHespApi()
    {
      return activePlayer.getHespApi();
    }

    @Override
    public Metrics getMetrics() {
        return activePlayer.getMetrics();
    }

    @Override
    public double getPlaybackRate() {
        return activePlayer.getPlaybackRate();
    }

    @Override
    public TimeRanges getPlayed() {
        return activePlayer.getPlayed();
    }

    @Override
    public PreloadType getPreload() {
        return activePlayer.getPreload();
    }

    @Override
    public ReadyState getReadyState() {
        return activePlayer.getReadyState();
    }

    @Override
    public TimeRanges getSeekable() {
        return activePlayer.getSeekable();
    }

    public TextTrackList getTextTracks() {
        return textTrackList;
    }

    @Override
    public int getVideoHeight() {
        return activePlayer.getVideoHeight();
    }

    public MediaTrackList<VideoQuality> getVideoTracks() {
        return videoTrackList;
    }

    @Override
    public int getVideoWidth() {
        return activePlayer.getVideoWidth();
    }

    @Override
    public double getVolume() {
        return activePlayer.getVolume();
    }

    /**
     * A second call returns at once, so there is only ever one error view and one ErrorEvent. The
     * active player is destroyed with a null callback, its view is swapped for the error view, and
     * then the event is dispatched with the current time.
     */
    public void invalidatePlayer(ValsaFenException error) {
        if (isInvalid) return;
        isInvalid = true;
        activePlayer.destroy(null);
        InvalidPlayerView invalidPlayerView = new InvalidPlayerView(context, error, eventDispatcher);
        // remove the content view so the error view can take its place.
        ViewGroup valsafenView = (ViewGroup) viewsHolder.getContentView().getParent();
        // If the content view has no parent, there is nothing to detach and the error view is just
        // added.
        if (valsafenView != null) {
            valsafenView.removeView(viewsHolder.getContentView());
        }
        contentPlayerContainer.addView(invalidPlayerView.getContentView());
        eventDispatcher.dispatchEvent(new ErrorEvent(new Date(), error));
    }

    @Override
    public boolean isEnded() {
        return activePlayer.isEnded();
    }

    public boolean isInvalid() {return isInvalid;}

    @Override
    public boolean isMuted() {
        return activePlayer.isMuted();
    }

    @Override
    public boolean isPaused() {
        return activePlayer.isPaused();
    }

    @Override
    public boolean isSeeking() {
        return activePlayer.isSeeking();
    }

    @Override
    public void pause() {
        activePlayer.pause();
    }

    @Override
    public void play() {
        activePlayer.play();
    }

    /**
     * The track lists are cleared only after the active player reports its reset, and only then is
     * the caller's handler, which may be null, called with null.
     */
    @Override
    public void reset(ResultCallback<Void> successHandler) {
        activePlayer.reset(resetSuccess -> {
            clearTracks();
            if(successHandler != null) {
                successHandler.onResult(null);
            }
        });
    }

    @Override
    public void setAspectRatio(AspectRatio aspectRatio) {
        activePlayer.setAspectRatio(aspectRatio);
    }

    @Override
    public void setCurrentProgramDateTime(@Nullable Date currentProgramDateTime) {
        activePlayer.setCurrentProgramDateTime(currentProgramDateTime);
    }

    @Override
    public void setCurrentTime(double currentTime) {
        activePlayer.setCurrentTime(currentTime);
    }

    @Override
    public void setMuted(boolean muted) {
        activePlayer.setMuted(muted);
    }

    @Override
    public void setPlaybackRate(double playbackRate) {
        activePlayer.setPlaybackRate(playbackRate);
    }

    @Override
    public void setPreload(PreloadType preload) {
        activePlayer.setPreload(preload);
    }

    /**
     * Goes to the view holder instead of the player, so it takes effect whichever player is
     * active.
     */
    public void setRenderingTarget(final RenderingTarget renderingTarget) {
        viewsHolder.setRenderingTarget(renderingTarget);
    }

    /**
     * The player is chosen first, so the source reaches the newly built player; a null or empty
     * source keeps the current player and is still forwarded to it. The config argument goes with
     * the source, while selectPlayerForSource builds with the field config.
     */
    @Override
    public void setSource(SourceDescription source, ValsaFenConfig config,
                          ResultCallback<Void> successHandler) {
        selectPlayerForSource(source);
        activePlayer.setSource(source, config, successHandler);
    }

    @Override
    public void setSurface(Surface surface) {
        activePlayer.setSurface(surface);
    }

    @Override
    public void setVolume(double volume) {
        activePlayer.setVolume(volume);
    }
}
