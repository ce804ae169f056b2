/*
 * Translates events from the player library into VrtPlayerEvent values and passes each one to
 * every registered callback. On construction it subscribes itself to a fixed list of player event
 * types and to text-track list changes. When the configuration carries an ad, it also subscribes
 * to ad events and hands the ad module its send function and a current-time supplier. handleEvent
 * maps each incoming event, reading extra state such as duration, mute and ad playback from the
 * player, and send delivers the result. Setting disabled drops events while the subscriptions stay
 * in place; destroy clears the callbacks and removes the player and ad event subscriptions.
 */
package be.zaltator.player.video.valsafen

import be.zaltator.player.core.AdInfo
import be.zaltator.player.core.AnalyticsEvent
import be.zaltator.player.core.VrtPlayerEvent
import be.zaltator.player.core.VrtPlayerEvent.AdBreakEnd
import be.zaltator.player.core.VrtPlayerEvent.AdBreakStart
import be.zaltator.player.core.VrtPlayerEvent.AdEnd
import be.zaltator.player.core.VrtPlayerEvent.AdStart
import be.zaltator.player.core.VrtPlayerEvent.Analytics
import be.zaltator.player.core.VrtPlayerEvent.DurationChanged
import be.zaltator.player.core.VrtPlayerEvent.Error
import be.zaltator.player.core.VrtPlayerEvent.PresentationModeChanged
import be.zaltator.player.core.VrtPlayerEvent.SourceChanged
import be.zaltator.player.core.VrtPlayerEvent.StateUpdated
import be.zaltator.player.core.VrtPlayerEvent.TextTrackVisibilityChanged
import be.zaltator.player.core.VrtPlayerEvent.TimeUpdate
import be.zaltator.player.core.VrtPlayerEvent.VolumeChanged
import be.zaltator.player.core.VrtPlayerState.Buffering
import be.zaltator.player.core.VrtPlayerState.Ended
import be.zaltator.player.core.VrtPlayerState.Pause
import be.zaltator.player.core.VrtPlayerState.Play
import be.zaltator.player.core.VrtVideoPresentationMode
import be.zaltator.player.video.VideoAds
import be.zaltator.player.video.ext.isLivestream
import be.zaltator.player.video.ext.toPlaylistItems
import be.zaltator.player.video.model.VideoConfiguration
import com.valsafen.android.api.event.Event
import com.valsafen.android.api.event.EventListener
import com.valsafen.android.api.event.ads.AdBeginEvent
import com.valsafen.android.api.event.ads.AdBreakBeginEvent
import com.valsafen.android.api.event.ads.AdBreakEndEvent
import com.valsafen.android.api.event.ads.AdEndEvent
import com.valsafen.android.api.event.ads.AdErrorEvent
import com.valsafen.android.api.event.ads.AdsEventTypes
import com.valsafen.android.api.event.player.DurationChangeEvent
import com.valsafen.android.api.event.player.EndedEvent
import com.valsafen.android.api.event.player.ErrorEvent
import com.valsafen.android.api.event.player.LoadStartEvent
import com.valsafen.android.api.event.player.LoadedDataEvent
import com.valsafen.android.api.event.player.PauseEvent
import com.valsafen.android.api.event.player.PlayerEventTypes
import com.valsafen.android.api.event.player.PlayingEvent
import com.valsafen.android.api.event.player.PresentationModeChange
import com.valsafen.android.api.event.player.SeekedEvent
import com.valsafen.android.api.event.player.SeekingEvent
import com.valsafen.android.api.event.player.SourceChangeEvent
import com.valsafen.android.api.event.player.TimeUpdateEvent
import com.valsafen.android.api.event.player.VolumeChangeEvent
import com.valsafen.android.api.event.player.WaitingEvent
import com.valsafen.android.api.event.track.texttrack.list.TextTrackListEventTypes
import com.valsafen.android.api.event.track.texttrack.list.TrackListChangeEvent
import com.valsafen.android.api.player.Player
import com.valsafen.android.api.player.PresentationMode
import com.valsafen.android.api.player.track.texttrack.TextTrackMode
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Holds the player it listens to and the configuration that is attached to every event it emits.
 */
internal class TheoEventListenerProxy(
    private val player: Player,
    private val config: VideoConfiguration
) : EventListener<Event<*>> {

    /**
     * The same list drives registration in init and removal in clearListeners, so a type added
     * here is subscribed and unsubscribed together; handleEvent still needs a branch to emit
     * anything for it.
     */
    private val events = listOf(
        PlayerEventTypes.PLAY,
        PlayerEventTypes.PLAYING,
        PlayerEventTypes.PAUSE,
        PlayerEventTypes.TIMEUPDATE,
        PlayerEventTypes.SEEKING,
        PlayerEventTypes.SEEKED,
        PlayerEventTypes.ENDED,
        PlayerEventTypes.VOLUMECHANGE,
        PlayerEventTypes.ERROR,
        PlayerEventTypes.WAITING,
        PlayerEventTypes.DURATIONCHANGE,
        PlayerEventTypes.SOURCECHANGE,
        PlayerEventTypes.LOADSTART,
        PlayerEventTypes.LOADEDDATA,
        PlayerEventTypes.PRESENTATIONMODECHANGE
    )

    /**
     * These are registered only when config.ad is non-null, but clearListeners removes them in
     * every case.
     */
    private val adEvents = listOf(
        AdsEventTypes.AD_BEGIN,
        AdsEventTypes.AD_END,
        AdsEventTypes.AD_BREAK_BEGIN,
        AdsEventTypes.AD_BREAK_END,
        AdsEventTypes.AD_ERROR
    )

    /**
     * Iteration in send works on a snapshot, so a listener added or removed during dispatch does
     * not disturb the loop; adding an equal listener twice keeps one entry.
     */
    private val playerEventListeners = CopyOnWriteArraySet<(VrtPlayerEvent) -> Unit>()
    /**
     * Single slot: a later call to setLoadedDataEventListener replaces the earlier callback.
     */
    private var loadedDataEventListener: (() -> Unit)? = null

    /**
     * While true, handleEvent returns at once, so events are dropped rather than queued.
     */
    var disabled = false

    init {
        events.forEach { player.addEventListener(it, this) }
        player.textTracks.addEventListener(TextTrackListEventTypes.TRACKLISTCHANGE, this)

        if (config.ad != null) {
            adEvents.forEach { player.ads.addEventListener(it, this) }
            // Inside with, this refers to VideoAds, hence the qualified reference; ad-module
            // events reach the same callbacks through send, and the lambda reads currentTime fresh
            // on each call.
            with(VideoAds) {
                player.ads.configureSource(config, this@TheoEventListenerProxy::send) { player.currentTime }
            }
        }
    }

    fun addListener(listener: (VrtPlayerEvent) -> Unit) {
        playerEventListeners += listener
    }

    private fun clearListeners() {
        playerEventListeners.clear()
        adEvents.forEach { player.ads.removeEventListener(it, this) }
        events.forEach { player.removeEventListener(it, this) }
    }

    fun setLoadedDataEventListener(listener: () -> Unit) {
        loadedDataEventListener = listener
    }

    fun destroy() {
        clearListeners()
    }

    override fun handleEvent(e: Event<*>) {
        if (disabled) {
            return
        }

        // Most branches turn a NaN (unknown) duration into null through takeIf; the Seeking
        // analytics branch passes player.duration unchanged.
        when (e) {
            is PlayingEvent -> send(StateUpdated(Play(player.duration.takeIf { !it.isNaN() }, player.isLivestream(), player.ads.isPlaying), config))
            is PauseEvent -> if (!(player.duration - e.currentTime < 0.1)) {
                send(StateUpdated(Pause(e.currentTime, player.duration.takeIf { !it.isNaN() }, player.ads.isPlaying), config))
            }
            is TimeUpdateEvent -> send(TimeUpdate(e.currentTime, player.duration.takeIf { !it.isNaN() }, config, player.toPlaylistItems()))
            is SeekingEvent -> send(Analytics(AnalyticsEvent.Seeking(e.currentTime, player.duration), config))
            is SeekedEvent -> send(Analytics(AnalyticsEvent.SeekEnd(e.currentTime, player.duration.takeIf { !it.isNaN() }), config))
            is EndedEvent -> {
                // End of playback is reported on EndedEvent, which also covers pauses suppressed
                // near the end above.
                send(StateUpdated(Ended(false), config))
            }
            is ErrorEvent -> send(
                Error(
                    e.errorObject.message ?: "ValsaFen error",
                    config,
                    e.errorObject as Exception
                )
            )
            is AdBeginEvent -> e.ad?.run {
                // If e.ad is null, run is skipped and nothing is sent. The position is 1-based:
                // the second of three ads in a break gives index 1, plus 1, so AdInfo holds 2 of
                // 3. If the break is null, both values default to 1.
                send(
                    AdStart(config,
                        AdInfo(
                            id,
                            adBreak?.maxDuration?.toDouble(),
                            adBreak?.ads?.indexOfFirst { it.id == id }?.plus(1) ?: 1,
                            adBreak?.ads?.size ?: 1
                        )
                    )
                )
            }
            is AdEndEvent -> e.ad?.run {
                // Uses the same position calculation as AdStart, so the start and end events for
                // one ad carry matching values.
                send(
                    AdEnd(
                        config, AdInfo(
                            id,
                            adBreak?.maxDuration?.toDouble(),
                            adBreak?.ads?.indexOfFirst { it.id == id }?.plus(1) ?: 1,
                            adBreak?.ads?.size ?: 1
                        )
                    )
                )
            }
            is AdBreakBeginEvent -> send(AdBreakStart(config))
            is AdBreakEndEvent -> send(AdBreakEnd(config, player.toPlaylistItems()))
            is AdErrorEvent -> send(Error("ValsaFen Ad error: ${e.error} (ad: ${e.ad})", config))
            is VolumeChangeEvent -> send(VolumeChanged(player.isMuted, e.volume.toFloat(), config))
            is WaitingEvent -> {
                // WaitingEvent, the player stalling for data, is reported as the Buffering state.
                send(StateUpdated(Buffering(config), config))
            }
            is LoadedDataEvent -> {
                // Loaded data is not sent to the event listeners, only to the single callback set
                // through setLoadedDataEventListener.
                loadedDataEventListener?.invoke()
            }
            is LoadStartEvent -> {
            }
            is DurationChangeEvent -> send(DurationChanged(e.duration, config))
            is SourceChangeEvent -> send(SourceChanged(config))
            is TrackListChangeEvent -> when(e.track.mode) {
                // DISABLED and HIDDEN both report subtitles as not visible.
                TextTrackMode.DISABLED -> send(TextTrackVisibilityChanged(false, config))
                TextTrackMode.HIDDEN -> send(TextTrackVisibilityChanged(false, config))
                // Only SHOWING reports them as visible; any other mode falls through to the empty
                // else branch and emits nothing.
                TextTrackMode.SHOWING -> send(TextTrackVisibilityChanged(true, config))
                else -> {}
            }
            is PresentationModeChange -> {
                // Maps each of the library's three presentation modes one-to-one onto the player's
                // own mode values.
                val mode = when (e.presentationMode) {
                    PresentationMode.INLINE -> VrtVideoPresentationMode.Inline
                    PresentationMode.FULLSCREEN -> VrtVideoPresentationMode.FullScreen
                    PresentationMode.PICTURE_IN_PICTURE -> VrtVideoPresentationMode.PiP
                }
                send(PresentationModeChanged(config, mode))
            }
        }
    }

    /**
     * Listeners run synchronously on the calling thread in set iteration order; an exception
     * thrown by one listener stops delivery to the remaining ones.
     */
    private fun send(event: VrtPlayerEvent) {
        playerEventListeners.forEach { it.invoke(event) }
    }
}
