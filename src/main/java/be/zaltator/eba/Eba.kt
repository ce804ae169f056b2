/*
 * Wraps a Snowplow tracker so callers can send analytics events, each made of one event schema
 * plus a list of context schemas. Every typed helper builds its fixed event and context list and
 * passes them to trackEvent, which hands them to the private track. track runs the contexts
 * through the plugins in list order and then sends the event with the resulting contexts to the
 * tracker. The buffer start, buffer end, error and quality change media helpers only send anything
 * while trackRateLimitedEvents is true. Other helpers always send.
 */
package be.zaltator.eba

import android.content.Context

import be.zaltator.eba.persistence.PersistentDebugCode
import be.zaltator.eba.plugins.DebuggerPlugin
import be.zaltator.eba.plugins.DevicePlugin
import be.zaltator.eba.schemas.Ad
import be.zaltator.eba.schemas.Banner
import be.zaltator.eba.schemas.BannerClick
import be.zaltator.eba.schemas.BannerImpression
import be.zaltator.eba.schemas.Link
import be.zaltator.eba.schemas.LinkClick
import be.zaltator.eba.schemas.ListClick
import be.zaltator.eba.schemas.ListElement
import be.zaltator.eba.schemas.ListImpression
import be.zaltator.eba.schemas.MediaAdComplete
import be.zaltator.eba.schemas.MediaAdPause
import be.zaltator.eba.schemas.MediaAdPlay
import be.zaltator.eba.schemas.MediaAdResume
import be.zaltator.eba.schemas.MediaAdSkip
import be.zaltator.eba.schemas.MediaBufferEnd
import be.zaltator.eba.schemas.MediaBufferStart
import be.zaltator.eba.schemas.MediaContentComplete
import be.zaltator.eba.schemas.MediaContentPause
import be.zaltator.eba.schemas.MediaContentPlay
import be.zaltator.eba.schemas.MediaContentResume
import be.zaltator.eba.schemas.MediaError
import be.zaltator.eba.schemas.MediaQoe
import be.zaltator.eba.schemas.MediaQualityChange
import be.zaltator.eba.schemas.MediaSeekEnd
import be.zaltator.eba.schemas.MediaSeekStart
import be.zaltator.eba.schemas.MediaSession
import be.zaltator.eba.schemas.MediaSessionEnd
import be.zaltator.eba.schemas.MediaSessionStart
import be.zaltator.eba.schemas.MediaSessionUpdate
import be.zaltator.eba.schemas.MediaStateAirPlay
import be.zaltator.eba.schemas.MediaStateChromecast
import be.zaltator.eba.schemas.MediaStateMute
import be.zaltator.eba.schemas.MediaStateVolume
import be.zaltator.eba.schemas.Overlay
import be.zaltator.eba.schemas.OverlayClick
import be.zaltator.eba.schemas.OverlayImpression
import be.zaltator.eba.schemas.Page
import be.zaltator.eba.schemas.PageImpression
import be.zaltator.eba.schemas.Player
import be.zaltator.eba.schemas.PlayerState
import be.zaltator.eba.schemas.Push
import be.zaltator.eba.schemas.PushArrival
import be.zaltator.eba.schemas.PushOpen
import be.zaltator.eba.schemas.Search
import be.zaltator.eba.schemas.SearchQuery
import be.zaltator.eba.schemas.Target

import com.snowplowanalytics.snowplow.Snowplow
import com.snowplowanalytics.snowplow.configuration.NetworkConfiguration
import com.snowplowanalytics.snowplow.configuration.TrackerConfiguration
import com.snowplowanalytics.snowplow.controller.TrackerController

import kotlin.random.Random

/**
 * EBA event tracking API according SDK initialisation and some configuration.
 */
class Eba(private val sdk: TrackerController, private val plugins: List<EbaPlugin>, var trackRateLimitedEvents: Boolean) {

    /**
     * Two factories. createDefault puts DevicePlugin and DebuggerPlugin ahead of any extraPlugins,
     * so extra plugins run after them and receive the contexts those two returned. create builds
     * the tracker with namespace "sp1", using the endpoint from config.env and config.appId, with
     * platform context, application context and both screen autotracking options turned off. The
     * default for trackRateLimitedEvents is evaluated once per call, so each instance decides it
     * once when it is built. Random.nextDouble(0.0, 1.0) returns a value in [0, 1), so about 1 in
     * 100 instances get true: a draw of 0.0073 gives true, a draw of 0.42 gives false.
     */
    companion object {

        /**
         * Creates a default object with default configured plugins.
         */
        fun createDefault(context: Context, config: SnowplowConfig, deviceInfo: DeviceInfo, extraPlugins: List<EbaPlugin> = emptyList(), trackRateLimitedEvents: Boolean = Random.nextDouble(0.0, 1.0) <= 0.01) =
            create(
                context = context,
                config = config,
                plugins = listOf(
                    DevicePlugin(config, deviceInfo),
                    DebuggerPlugin(PersistentDebugCode(context, config.preferencesSuiteName))
                ) + extraPlugins,
                trackRateLimitedEvents = trackRateLimitedEvents
            )

        /**
         * Creates an object with given plugins.
         */
        fun create(context: Context, config: SnowplowConfig, plugins: List<EbaPlugin> = emptyList(), trackRateLimitedEvents: Boolean = Random.nextDouble(0.0, 1.0) <= 0.01) =
            Eba(
                Snowplow.createTracker(
                    context,
                    "sp1",
                    NetworkConfiguration(config.env.endPoint),
                    TrackerConfiguration(config.appId)
                        .platformContext(false)
                        .screenViewAutotracking(false)
                        .applicationContext(false)
                        .screenEngagementAutotracking(false)
                ),
                plugins = plugins,
                trackRateLimitedEvents = trackRateLimitedEvents
            )
    }

    /**
     * Folds the plugins over a chain that starts with the caller's contexts. Each plugin receives
     * the chain returned by the one before it, so plugin order decides the outcome. If the first
     * plugin extends with X and the second overrides with [Y], only Y is sent, and the caller's
     * own contexts are dropped too. With an empty plugin list, the contexts go out exactly as
     * given. Plugins only ever see the contexts and never the event schema, so they cannot change
     * or inspect which event is sent.
     */
    private fun track(event: Schema, contexts: List<Schema>) {
        // The event's own self-describing form carries the payload. Each context that survives the
        // plugin chain contributes only the eventData of its selfDescribingContext(), attached as
        // entities in the final chain order. The combined object is then handed to the Snowplow
        // controller in one call.
        sdk.track(
            event.selfDescribingContext().entities(
                plugins.fold(
                    PluginChain(contexts = contexts),
                    { chain, plugin -> plugin.provide(chain = chain) }
                ).contexts.map { it.selfDescribingContext().eventData }.toList()
            )
        )
    }

    /**
     * Track a new custom event.
     */
    fun trackEvent(event: Schema, contexts: List<Schema>) {
        // Single public entry that every typed helper funnels through, and the place to send
        // custom events. Contexts keep the order given: trackPageImpression(page, a, b) sends
        // [page, a, b]. trackMediaSessionStart uses listOfNotNull, so null program, season,
        // episode or page are dropped: with season and episode null it sends 6 contexts instead of
        // 8. The rate-limited helpers return Unit without reaching here when the flag is false.
        // The flag is a var, so changing it affects only calls made afterwards.
        track(event, contexts)
    }

    /**
     * Track a page impression event.
     */
    fun trackPageImpression(page: Page, vararg contexts: Schema) =
        trackEvent(PageImpression(), listOf(page, *contexts))

    /**
     * Track a link click event.
     */
    fun trackLinkClicked(link: Link) =
        trackEvent(LinkClick(), listOf(link))

    /**
     * Track a list click event.
     */
    fun trackListClicked(list: be.zaltator.eba.schemas.List, listElement: ListElement, target: Target) =
        trackEvent(ListClick(), listOf(list, listElement, target))

    /**
     * Track a list impression event.
     */
    fun trackListImpression(list: be.zaltator.eba.schemas.List, listElement: ListElement, target: Target) =
        trackEvent(ListImpression(), listOf(list, listElement, target))

    /**
     * Track a banner click event.
     */
    fun trackBannerClicked(banner: Banner, target: Target) =
        trackEvent(BannerClick(), listOf(banner, target))

    /**
     * Track a banner impression event.
     */
    fun trackBannerImpression(banner: Banner, target: Target) =
        trackEvent(BannerImpression(), listOf(banner, target))

    /**
     * Track an overlay impression event.
     */
    fun trackOverlayImpression(overlay: Overlay) =
        trackEvent(OverlayImpression(), listOf(overlay))

    /**
     * Track an overlay click event.
     */
    fun trackOverlayClick(overlay: Overlay) =
        trackEvent(OverlayClick(), listOf(overlay))

    /**
     * Track an search query event.
     */
    fun trackSearchQuery(search: Search) =
        trackEvent(SearchQuery(), listOf(search))

    /**
     * Track a push arrival event.
     */
    fun trackPushArrival(push: Push, page: Page) =
        trackEvent(PushArrival(), listOf(push, page))

    /**
     * Track a push open event.
     */
    fun trackPushOpen(push: Push, page: Page) =
        trackEvent(PushOpen(), listOf(push, page))

    //
    // Media tracking
    //

    /**
     * Track an ad completion event.
     */
    fun trackMediaAdComplete(mediaSession: MediaSession, playerState: PlayerState, ad: Ad) =
        trackEvent(MediaAdComplete(), listOf(mediaSession, playerState, ad))

    /**
     * Track an ad pause event.
     */
    fun trackMediaAdPause(mediaSession: MediaSession, playerState: PlayerState, ad: Ad) =
        trackEvent(MediaAdPause(), listOf(mediaSession, playerState, ad))

    /**
     * Track an ad play event.
     */
    fun trackMediaAdPlay(mediaSession: MediaSession, playerState: PlayerState, ad: Ad) =
        trackEvent(MediaAdPlay(), listOf(mediaSession, playerState, ad))

    /**
     * Track an ad resume event.
     */
    fun trackMediaAdResume(mediaSession: MediaSession, playerState: PlayerState, ad: Ad) =
        trackEvent(MediaAdResume(), listOf(mediaSession, playerState, ad))

    /**
     * Track an ad skip event.
     */
    fun trackMediaAdSkip(mediaSession: MediaSession, playerState: PlayerState, ad: Ad) =
        trackEvent(MediaAdSkip(), listOf(mediaSession, playerState, ad))

    /**
     * Track an video buffer start event.
     */
    fun trackMediaBufferStart(mediaSession: MediaSession, playerState: PlayerState, mediaQoe: MediaQoe) =
        if (trackRateLimitedEvents) trackEvent(MediaBufferStart(), listOf(mediaSession, playerState, mediaQoe)) else Unit

    /**
     * Track a video buffer end event.
     */
    fun trackMediaBufferEnd(mediaSession: MediaSession, playerState: PlayerState, mediaQoe: MediaQoe) =
        if (trackRateLimitedEvents) trackEvent(MediaBufferEnd(), listOf(mediaSession, playerState, mediaQoe)) else Unit

    /**
     * Track a video complete event.
     */
    fun trackMediaContentComplete(mediaSession: MediaSession, playerState: PlayerState) =
        trackEvent(MediaContentComplete(), listOf(mediaSession, playerState))

    /**
     * Track a video pause event.
     */
    fun trackMediaContentPause(mediaSession: MediaSession, playerState: PlayerState) =
        trackEvent(MediaContentPause(), listOf(mediaSession, playerState))

    /**
     * Track a video play event.
     */
    fun trackMediaContentPlay(mediaSession: MediaSession, playerState: PlayerState) =
        trackEvent(MediaContentPlay(), listOf(mediaSession, playerState))

    /**
     * Track a content video resume event.
     */
    fun trackMediaContentResume(mediaSession: MediaSession, playerState: PlayerState) =
        trackEvent(MediaContentResume(), listOf(mediaSession, playerState))

    /**
     * Track an media error event.
     */
    fun trackMediaError(contentMedia: Schema, error: be.zaltator.eba.schemas.Error, mediaSession: MediaSession, mediaQoe: MediaQoe, playerState: PlayerState, player: Player) =
        if (trackRateLimitedEvents) trackEvent(MediaError(), listOf(contentMedia, error, mediaSession, mediaQoe, playerState, player)) else Unit

    /**
     * Track a video quality change event.
     */
    fun trackMediaQualityChange(mediaSession: MediaSession, mediaQoe: MediaQoe, playerState: PlayerState, player: Player, contentMedia: Schema, reason: String) =
        if (trackRateLimitedEvents) trackEvent(MediaQualityChange(reason = reason), listOf(mediaSession, mediaQoe, playerState, player, contentMedia)) else Unit

    /**
     * Track a seek start event.
     */
    fun trackMediaSeekStart(mediaSession: MediaSession, playerState: PlayerState) =
        trackEvent(MediaSeekStart(), listOf(mediaSession, playerState))

    /**
     * Track a seek end event.
     */
    fun trackMediaSeekEnd(mediaSession: MediaSession, playerState: PlayerState) =
        trackEvent(MediaSeekEnd(), listOf(mediaSession, playerState))

    /**
     * Track a media session start event.
     */
    fun trackMediaSessionStart(mediaSession: MediaSession, contentMedia: Schema, contentProgram: Schema?, season: Schema?, episode: Schema?, player: Player, page: Schema?, playerState: PlayerState) =
        trackEvent(MediaSessionStart(), listOfNotNull(mediaSession, contentMedia, contentProgram, season, episode, player, page, playerState))

    /**
     * Track a media session end event.
     */
    fun trackMediaSessionEnd(mediaSession: MediaSession, playerState: PlayerState) =
        trackEvent(MediaSessionEnd(), listOf(mediaSession, playerState))

    /**
     * Track a media session update event.
     */
    fun trackMediaSessionUpdate(mediaSession: MediaSession, playerState: PlayerState) =
        trackEvent(MediaSessionUpdate(), listOf(mediaSession, playerState))

    /**
     * Track a media state of AirPlay on event.
     */
    fun trackMediaStateAirPlay(mediaSession: MediaSession, playerState: PlayerState) =
        trackEvent(MediaStateAirPlay(), listOf(mediaSession, playerState))

    /**
     * Track a media state of Chromecast on event.
     */
    fun trackMediaStateChromecast(mediaSession: MediaSession, playerState: PlayerState) =
        trackEvent(MediaStateChromecast(), listOf(mediaSession, playerState))

    /**
     * Track a media state mute on event.
     */
    fun trackMediaStateMute(mediaSession: MediaSession, playerState: PlayerState) =
        trackEvent(MediaStateMute(), listOf(mediaSession, playerState))

    /**
     * Track a media state volume on event.
     */
    fun trackMediaStateVolume(mediaSession: MediaSession, playerState: PlayerState) =
        trackEvent(MediaStateVolume(), listOf(mediaSession, playerState))
}
