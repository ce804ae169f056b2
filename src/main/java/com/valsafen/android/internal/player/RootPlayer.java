/*
 * Public Player that also serves as the player event dispatcher. It gives registered integrations
 * the first say: the first integration to return a defined value wins for current time, duration
 * and paused state, and play, pause and seek reach the PlayerRouter only if no integration reports
 * handling them. Setting a source resets the integrations and the router, passes the source
 * through each integration in turn, and then hands it to the router. Play, pause and seek calls
 * made before that completes are queued and replayed in order afterwards. A license is selected
 * once at construction and again for each source.
 */
package com.valsafen.android.internal.player;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valsafen.android.api.Integration;
import com.valsafen.android.api.ValsaFenConfig;
import com.valsafen.android.api.abr.Abr;
import com.valsafen.android.api.ads.Ads;
import com.valsafen.android.api.cast.Cast;
import com.valsafen.android.api.error.ValsaFenException;
import com.valsafen.android.api.event.player.PlayerEvent;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.api.hesp.HespApi;
import com.valsafen.android.api.metrics.Metrics;
import com.valsafen.android.api.network.Network;
import com.valsafen.android.api.player.AspectRatio;
import com.valsafen.android.api.player.Player;
import com.valsafen.android.api.player.PreloadType;
import com.valsafen.android.api.player.ReadyState;
import com.valsafen.android.api.player.RenderingTarget;
import com.valsafen.android.api.player.track.mediatrack.MediaTrackList;
import com.valsafen.android.api.player.track.mediatrack.quality.AudioQuality;
import com.valsafen.android.api.player.track.mediatrack.quality.VideoQuality;
import com.valsafen.android.api.player.track.texttrack.TextTrackList;
import com.valsafen.android.api.player.track.texttrack.TextTrackStyle;
import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.api.timerange.TimeRanges;
import com.valsafen.android.internal.InternalIntegration;
import com.valsafen.android.internal.ads.AdsManager;
import com.valsafen.android.internal.lifecycle.LifecycleManager;
import com.valsafen.android.internal.network.HttpClientProvider;
import com.valsafen.android.internal.license.LicenseHandler;
import com.valsafen.android.internal.cast.chromecast.InternalCastIntegration;
import com.valsafen.android.internal.event.EventDispatcherImpl;
import com.valsafen.android.internal.casting.CastHandler;
import com.valsafen.android.internal.util.ResultCallback;
import com.valsafen.android.internal.playerevent.PlayerDestroyEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The RootPlayer lets the registered integrations handle player calls first and falls back to the
 * {@link PlayerRouter}. Calls made while a source is still being set are queued until setting the
 * source has completed.
 */
public class RootPlayer extends EventDispatcherImpl<PlayerEvent> implements Player {

    /**
     * Integrations are added as listeners on add and removed on remove, and destroy drops all
     * listeners.
     */
    private final LifecycleManager lifecycleManager;
    private final PlayerRouter playerRouter;
    /**
     * One instance is shared with the router and returned by getNetwork.
     */
    private final HttpClientProvider network;
    private final AdsManager ads;
    /**
     * removeAllIntegrations iterates this list while removeIntegration removes from it;
     * copy-on-write iteration walks a snapshot, so this does not throw
     * ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<InternalIntegration> integrations;
    private final ValsaFenConfig config;
    private final LicenseHandler licenseHandler;
    /**
     * Only stored and returned here; nothing in this class applies it to playback.
     */
    private TextTrackStyle textTrackStyle;

    /**
     * Stays null unless a CAST integration that is an InternalCastIntegration was added; a later
     * one replaces the handler.
     */
    private CastHandler cast;
    /**
     * Cleared at the start of setSource and assigned in setSourceInternal, so getSource returns
     * null while integrations are still handling a new source.
     */
    private SourceDescription source = null;
    private boolean autoPlay = false;
    /**
     * Queued play, pause and seek calls for the source being set; setSource clears it, and so does
     * destroy.
     */
    private final List<Runnable> pendingActions = new ArrayList<>();
    /**
     * Starts false, so play, pause and seek calls made before the first source completes are
     * queued rather than run.
     */
    private boolean sourceSetCompleted = false;

    public RootPlayer(Context context, FrameLayout contentPlayerContainer, ValsaFenConfig config, LifecycleManager lifecycleManager) {
        this.config = config;
        this.lifecycleManager = lifecycleManager;
        this.network = new HttpClientProvider();
        // This object is passed as the dispatcher, so router and content player events reach this
        // player's listeners.
        this.playerRouter = new PlayerRouter(context, contentPlayerContainer, config, this, lifecycleManager, this.network);
        this.ads = new AdsManager();
        this.integrations = new CopyOnWriteArrayList<>();
        this.licenseHandler = new LicenseHandler(this, config);
        licenseHandler.selectLicense();
    }

    /**
     * All three conditions must hold, and isPaused lets integrations answer first. Called from
     * setAutoplay and again once a source has been set.
     */
    public final void playIfAutoplay() {
        if (source != null && isPaused() && autoPlay) {
            play();
        }
    }

    /**
     * The cast means any Integration that is not an InternalIntegration throws ClassCastException.
     * The integration is listed and registered for lifecycle events before type-specific wiring,
     * and setup runs last.
     */
    @Override
    public void addIntegration(Integration integration) {
        if (integration == null) {
            return;
        }

        InternalIntegration internalIntegration = (InternalIntegration) integration;
        integrations.add(internalIntegration);
        lifecycleManager.addListener(internalIntegration);

        switch (integration.getType()) {
            case GOOGLE_IMA:
            case GOOGLE_DAI: {
                ads.addIntegration(internalIntegration);
                break;
            }
            case CAST: {
                // A CAST integration of another class is still registered but gives no cast
                // handler.
                if (internalIntegration instanceof InternalCastIntegration) {
                    cast = new CastHandler((InternalCastIntegration) internalIntegration);
                }
                break;
            }
        }

        internalIntegration.setup();
    }

    /**
     * Each integration is destroyed and detached one by one; the final clear empties whatever the
     * loop left.
     */
    public final void removeAllIntegrations () {
        for (InternalIntegration integration : integrations) {
            removeIntegration(integration);
        }
        integrations.clear();
    }

    public void destroy() {
        // Registered before the DESTROY event is dispatched, so it receives that event and then
        // removes the listeners of both this player and the ads manager.
        addEventListener(PlayerEventTypes.DESTROY, destroyEvent -> {
            this.removeAllEventListeners();
            ads.removeAllEventListeners();
        });

        this.dispatchEvent(new PlayerDestroyEvent(PlayerEventTypes.DESTROY, new Date()));
        this.pendingActions.clear();
        lifecycleManager.removeAllListeners();

        // Integrations are removed only once the router reports the destroy finished.
        playerRouter.destroy(destroySuccess -> {
            removeAllIntegrations();
        });
    }

    @NonNull
    @Override
    public Abr getAbr() {
        return playerRouter.getAbr();
    }

    @Override
    public Ads getAds() {
        return ads;
    }

    @Override
    public MediaTrackList<AudioQuality> getAudioTracks() {
        return playerRouter.getAudioTracks();
    }

    @Override
    public TimeRanges getBuffered() {
        return playerRouter.getBuffered();
    }

    public Cast getCast() {
        return cast;
    }

    public ValsaFenConfig getConfig() {
        return config;
    }

    @Nullable
    @Override
    public Date getCurrentProgramDateTime() {
        return playerRouter.getCurrentProgramDateTime();
    }

    /**
     * Integrations are asked in list order, and the first value other than -1 wins; with A
     * returning -1 and B returning 12.5, the result is 12.5. If all return -1, the router's time
     * is used.
     */
    @Override
    public double getCurrentTime() {
        // allow integrations to have a different current time.
        for (InternalIntegration integration : integrations) {
            double time = integration.getCurrentTime();
            if (time != -1) { // -1 means not defined
                return time;
            }
        }

        return getCurrentTimeInternal();
    }

    /**
     * Skips integrations and reads the content player's own time.
     */
    public double getCurrentTimeInternal() {
        return playerRouter.getCurrentTime();
    }

    /**
     * Same rule as getCurrentTime: the first integration duration other than -1 wins, else the
     * router's.
     */
    @Override
    public double getDuration() {
        for (InternalIntegration integration : integrations) {
            double duration = integration.getDuration();
            if (duration != -1) {
                return duration;
            }
        }

        return getDurationInternal();
    }

    public double getDurationInternal() {
        return playerRouter.getDuration();
    }

    @Nullable
    @Override
    public String getError() {
        return playerRouter.getError();
    }

    @Override
    public HespApi getHespApi()
    {
      return playerRouter.getHespApi();
    }

    @NonNull
    public LifecycleManager getLifeCycleManager() {
        return lifecycleManager;
    }

    @Override
    public Metrics getMetrics() {
        return playerRouter.getMetrics();
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    @Override
    public double getPlaybackRate() {
        return playerRouter.getPlaybackRate();
    }

    @Override
    public TimeRanges getPlayed() {
        return playerRouter.getPlayed();
    }

    @Override
    public PreloadType getPreload() {
        return playerRouter.getPreload();
    }

    @Override
    public ReadyState getReadyState() {
        return playerRouter.getReadyState();
    }

    @Override
    public TimeRanges getSeekable() {
        return playerRouter.getSeekable();
    }

    @Nullable
    @Override
    public SourceDescription getSource() {
        return source;
    }

    /**
     * A null source or a null first entry raises a NullPointerException, which is caught and gives
     * an empty string.
     */
    @Nullable
    @Override
    public String getSrc() {
        try {
            return source.getSources().get(0).getSrc();
        } catch (NullPointerException exception) {
            return "";
        }
    }

    @Nullable
    @Override
    public TextTrackStyle getTextTrackStyle() {
        return textTrackStyle;
    }

    @Override
    public TextTrackList getTextTracks() {
        return playerRouter.getTextTracks();
    }

    @Override
    public int getVideoHeight() {
        return playerRouter.getVideoHeight();
    }

    @Override
    public MediaTrackList<VideoQuality> getVideoTracks() {
        return playerRouter.getVideoTracks();
    }

    @Override
    public int getVideoWidth() {
        return playerRouter.getVideoWidth();
    }

    @Override
    public double getVolume() {
        return playerRouter.getVolume();
    }

    public void invalidatePlayer(ValsaFenException error) {
        playerRouter.invalidatePlayer(error);
    }

    @Override
    public boolean isAutoplay() {
        return autoPlay;
    }

    @Override
    public boolean isEnded() {
        return playerRouter.isEnded();
    }

    @Override
    public boolean isMuted() {
        return playerRouter.isMuted();
    }

    /**
     * A null Boolean from an integration means it has no opinion, so the next one is asked.
     */
    @Override
    public boolean isPaused() {
        for (InternalIntegration integration : integrations) {
            Boolean paused = integration.isPaused();
            if (paused != null) {
                return paused;
            }
        }

        return playerRouter.isPaused();
    }

    @Override
    public boolean isSeeking() {
        return playerRouter.isSeeking();
    }

    /**
     * Deferred while a source is being set. Because the loop uses |= and not ||, every integration
     * receives pause even after one has handled it; the router is paused only if none did.
     */
    @Override
    public void pause() {
        if (!sourceSetCompleted) {
            pendingActions.add(this::pause);
            return;
        }

        boolean handled = false;
        for (InternalIntegration integration : integrations) {
            handled |= integration.pause();
        }

        if (!handled) {
            pauseInternal();
        }
    }

    public void pauseInternal() {
        playerRouter.pause();
    }

    /**
     * Same queueing and handling rules as pause.
     */
    @Override
    public void play() {
        if (!sourceSetCompleted) {
            pendingActions.add(this::play);
            return;
        }

        boolean handled = false;
        for (InternalIntegration integration : integrations) {
            handled |= integration.play();
        }

        if (!handled) {
            playInternal();
        }
    }

    public void playInternal() {
        playerRouter.play();
    }

    /**
     * Mirrors addIntegration: unlists, stops lifecycle events and destroys the integration, then
     * detaches it from ads for the IMA and DAI types.
     */
    @Override
    public void removeIntegration(Integration integration) {
        if (integration == null) {
            return;
        }

        InternalIntegration internalIntegration = (InternalIntegration) integration;
        integrations.remove(internalIntegration);

        lifecycleManager.removeListener(internalIntegration);
        internalIntegration.destroy();

        switch (integration.getType()) {
            case GOOGLE_IMA:
            case GOOGLE_DAI:
                ads.removeIntegration(internalIntegration);
                break;
        }
    }

    @Override
    public void setAspectRatio(AspectRatio aspectRatio) {
        playerRouter.setAspectRatio(aspectRatio);
    }

    /**
     * Turning autoplay on while a source is set and the player paused starts playback at once.
     */
    @Override
    public void setAutoplay(boolean autoplay) {
        this.autoPlay = autoplay;
        playIfAutoplay();
    }

    @Override
    public void setCurrentProgramDateTime(Date currentProgramDateTime) {
        playerRouter.setCurrentProgramDateTime(currentProgramDateTime);
    }

    /**
     * The value is captured in the queued lambda, so a deferred seek replays with the requested
     * time.
     */
    @Override
    public void setCurrentTime(double currentTime) {
        if (!sourceSetCompleted) {
            pendingActions.add(() -> setCurrentTime(currentTime));
            return;
        }

        boolean handled = false;
        for (InternalIntegration integration : integrations) {
            handled |= integration.setCurrentTime(currentTime);
        }

        if (!handled) {
            setCurrentTimeInternal(currentTime);
        }
    }

    public void setCurrentTimeInternal(double currentTime) {
        playerRouter.setCurrentTime(currentTime);
    }

    /**
     * Unlike play and pause, the router and every integration are always updated, with no handled
     * check.
     */
    @Override
    public void setMuted(boolean muted) {
        playerRouter.setMuted(muted);
        for (InternalIntegration integration : integrations) {
            integration.setMuted(muted);
        }
    }

    @Override
    public void setPlaybackRate(double rate) {
        playerRouter.setPlaybackRate(rate);
    }

    @Override
    public void setPreload(PreloadType preload) {
        playerRouter.setPreload(preload);
    }

    @Override
    public void setRenderingTarget(RenderingTarget renderingTarget) {
        playerRouter.setRenderingTarget(renderingTarget);
    }

    /**
     * The source is cleared even when the router is invalid, so an invalid player reports no
     * source. After that, the license is picked, the completion flag reset and calls queued for
     * the previous source dropped. Integrations reset synchronously, while the integration chain
     * starts only after the router's reset callback.
     */
    @Override
    public void setSource(SourceDescription source) {
        this.source = null;

        if (playerRouter.isInvalid()) return;

        licenseHandler.selectSourceLicense(source);
        this.sourceSetCompleted = false;
        pendingActions.clear();

        for (InternalIntegration integration : integrations) {
            integration.reset();
        }

        playerRouter.reset(resetSuccess -> {
            setSourceThroughIntegrations(source);
        });
    }

    /**
     * On completion the flag is set before the queued actions run, so they go straight through
     * instead of queueing again; autoplay is checked first, then the actions run in the order they
     * were made.
     */
    public void setSourceInternal(SourceDescription source) {
        this.source = source;
        playerRouter.setSource(source, config, setSourceSuccess -> {
            this.sourceSetCompleted = true;
            playIfAutoplay();
            for (Runnable action : pendingActions) {
                action.run();
            }
            pendingActions.clear();
        });
    }

    /**
     * Always throws; sources are set only through setSource.
     */
    @Override
    public void setSrc(String s) {
        throw new RuntimeException("Function not implemented: setSrc");
    }

    public void setTextTrackStyle(TextTrackStyle textTrackStyle) {
        this.textTrackStyle = textTrackStyle;
    }

    @Override
    public void setVolume(double volume) {
        playerRouter.setVolume(volume);
        for (InternalIntegration integration : integrations) {
            integration.setVolume(volume);
        }
    }

    /**
     * Setting a null source resets integrations and router; the router keeps its current content
     * player and is passed the null source.
     */
    @Override
    public void stop() {
        setSource(null);
    }

    /**
     * Stack.addAll pushes in list order and pop takes the last, so integrations see the source in
     * reverse order of addition: for [A, B, C], C then B then A, then setSourceInternal. The copy
     * keeps later list changes out of a chain already running.
     */
    public final void setSourceThroughIntegrations(final SourceDescription source) {
        Stack<InternalIntegration> declaredIntegrations = new Stack<>();
        declaredIntegrations.addAll(integrations);
        applySourceThroughIntegrations(source, declaredIntegrations, this::setSourceInternal);
    }

    /**
     * Applies source to integration, and continues with next integration until all the integrations have been applied to the source.
     * Then pass the source (coming from the integrations) to the callback.
     *
     * @param source source to apply through integrations
     * @param declaredIntegrations integrations from which the source should be passed
     * @param successHandler applies the source handled by the integrations to the player
     */
    public final void applySourceThroughIntegrations(
            SourceDescription source,
            Stack<InternalIntegration> declaredIntegrations,
            ResultCallback<SourceDescription> successHandler) {

        // With no integrations, the source goes straight to the handler unchanged.
        if (declaredIntegrations.empty()) {
            successHandler.onResult(source);
            return;
        }

        // Each integration may hand back a changed source, which the next one receives. The chain
        // moves on only when the integration invokes the callback.
        InternalIntegration integration = declaredIntegrations.pop();
        integration.setSource(source,
                (tweakedSource) -> applySourceThroughIntegrations(tweakedSource, declaredIntegrations, successHandler)
        );
    }
}
