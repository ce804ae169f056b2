/*
 * Converts player events into EBA analytics calls. Each player gets its own Tracker from the
 * factory. Tracker.handle sends events to onState or straight to an eba call. onState runs the
 * session lifecycle: startSession on the first non-ad Play, endSession on Ended, Stop or Closed.
 * The private builders (session, playerState, player, qoe, contentMedia) read the live player and
 * the Configuration on every call, so each payload reflects the moment it is sent. The flags
 * started, paused, buffering and live decide which calls go out. Session ids are held in
 * configuration.ebaMediaSessionIds, which startSession changes in place on a replay.
 */
package be.zaltator.player.eba

import android.content.Context
import be.zaltator.eba.Eba
import be.zaltator.eba.schemas.ContentBrand
import be.zaltator.eba.schemas.ContentMedia
import be.zaltator.eba.schemas.Environment
import be.zaltator.eba.schemas.Error
import be.zaltator.eba.schemas.ErrorSeverity
import be.zaltator.eba.schemas.JsonSchema
import be.zaltator.eba.schemas.MediaQoe
import be.zaltator.eba.schemas.MediaSession
import be.zaltator.eba.schemas.MediaSubtype
import be.zaltator.eba.schemas.MediaType
import be.zaltator.eba.schemas.Player
import be.zaltator.eba.schemas.PlayerState
import be.zaltator.eba.schemas.StreamType
import be.zaltator.mobile.lib.model.Env
import be.zaltator.player.core.ActionType
import be.zaltator.player.core.AnalyticsEvent
import be.zaltator.player.core.Configuration
import be.zaltator.player.core.EventHandler
import be.zaltator.player.core.EventHandlerFactory
import be.zaltator.player.core.PlayerWithTextTracks
import be.zaltator.player.core.VrtPlayerController
import be.zaltator.player.core.VrtPlayerEvent
import be.zaltator.player.core.VrtPlayerState
import be.zaltator.player.core.VrtVideoPlayerController
import java.util.UUID
import be.zaltator.mobile.lib.model.MediaType as AppMediaType

/**
 * Finds the enum entry by its ebaName and returns null when none matches, so an unknown name from
 * app metadata leaves the subtype empty instead of throwing as valueOf would.
 */
fun safeMediaSubType(name: String) =
    MediaSubtype.values().find { it.ebaName == name }

/**
 * Same lookup for ContentBrand; a null result lets contentMedia fall back to the brand given to
 * the constructor.
 */
fun safeContentBrand(name: String) =
    ContentBrand.values().find { it.ebaName == name }

// Track on every 10% step of progress, once more than 5% of the duration has passed since the last update.
fun shouldTrackOnDemandSessionUpdate(duration: Double, currentPosition: Double, systemTime: Long, mediaSessionUpdatedAt: Int?): Boolean {
    // Null means no update was sent yet; 0 makes the elapsed time equal to systemTime itself. With
    // the epoch-seconds value Tracker passes, that clears the 5% gap for any realistic duration.
    val mediaSessionUpdatedAt = mediaSessionUpdatedAt ?: 0
    // Truncated, e.g. position 61 of 600 gives 10.16, which becomes 10, so every position from 60
    // up to just under 66 maps to the 10% step.
    val percentage = (currentPosition / duration * 100).toInt()
    // The time gate keeps one step from firing repeatedly, since TimeUpdate arrives many times
    // while the percentage stays on a multiple of 10. Example: duration 600 gives a 30 threshold,
    // so an update needs more than 30 seconds since the last one.
    val delayBetweenEvents = (systemTime - mediaSessionUpdatedAt).toInt() > duration * 5 / 100
    // 0 and 100 are excluded, so at most the nine steps 10 to 90 can trigger.
    val progression = percentage in 1..99 && percentage.mod(10) == 0
    return delayBetweenEvents && progression
}

/**
 * Turns the player's events into EBA media events: one media session per play-through, with the
 * MediaSession, PlayerState, Player, ContentMedia, page and MediaQoe contexts. Ads are not tracked.
 */
class EbaMediaTracker(private val eba: Eba, private val contentBrand: ContentBrand) : EventHandlerFactory {

    /**
     * Each call builds a new Tracker with its own id and flags; nothing is shared between players
     * except the eba instance and brand.
     */
    override fun create(context: Context, player: VrtPlayerController): EventHandler = Tracker(player)

    private inner class Tracker(private val player: VrtPlayerController) : EventHandler {
        // One random id per Tracker, reported unchanged in every Player context it sends.
        private val playerId = UUID.randomUUID().toString()
        // True from startSession until endSession; seek, progress, pause and buffer events are
        // dropped while false.
        private var started = false
        private var paused = false
        private var buffering = false
        private var live = false
        // Null until the first VolumeChanged event; compared as false, so an initial unmuted event
        // is reported as a volume change.
        private var muted: Boolean? = null
        // Id of the session this Tracker last ended. startSession compares against it to spot a
        // replay that reuses the same configuration.
        private var endedSessionId: String? = null
        // Epoch seconds of the last session update sent; reset to null on every new session so the
        // first step is not held back.
        private var mediaSessionUpdatedAt: Int? = null

        override fun handle(event: VrtPlayerEvent, configuration: Configuration) {
            when (event) {
                is VrtPlayerEvent.StateUpdated -> onState(event.state, configuration)
                is VrtPlayerEvent.Analytics -> if (started) when (event.event) {
                    is AnalyticsEvent.Seeking -> eba.trackMediaSeekStart(session(configuration), playerState())
                    is AnalyticsEvent.SeekEnd -> eba.trackMediaSeekEnd(session(configuration), playerState())
                }
                is VrtPlayerEvent.TimeUpdate -> {
                    val duration = event.duration
                    // Whole seconds, matching the Int seconds stored in mediaSessionUpdatedAt and
                    // the seconds of the duration threshold.
                    val now = System.currentTimeMillis() / 1000
                    // Updates are sent only for on-demand content that is playing and has a known
                    // positive duration, which also keeps the division in
                    // shouldTrackOnDemandSessionUpdate away from zero.
                    if (started && !paused && !live && duration != null && duration > 0 &&
                        shouldTrackOnDemandSessionUpdate(duration, event.currentTime, now, mediaSessionUpdatedAt)
                    ) {
                        // Recorded before tracking so later TimeUpdates inside the 5% window are
                        // suppressed.
                        mediaSessionUpdatedAt = now.toInt()
                        eba.trackMediaSessionUpdate(session(configuration, event.currentTime, duration), playerState())
                    }
                }
                is VrtPlayerEvent.Error -> trackError(configuration, event.error, event.exception?.javaClass?.simpleName)
                is VrtPlayerEvent.MediaError -> trackError(configuration, event.exception.message ?: "media error", event.exception.rawCode)
                is VrtPlayerEvent.QualityChange ->
                    eba.trackMediaQualityChange(session(configuration), qoe(configuration), playerState(), player(configuration), contentMedia(configuration), event.description)
                is VrtPlayerEvent.VolumeChanged -> {
                    // A change from the last known mute flag is reported as mute; any other volume
                    // event is reported as a volume change. The flag is stored afterwards for the
                    // next comparison.
                    if (event.isMuted != (muted ?: false)) eba.trackMediaStateMute(session(configuration), playerState())
                    else eba.trackMediaStateVolume(session(configuration), playerState())
                    muted = event.isMuted
                }
                is VrtPlayerEvent.Action -> (event.action as? ActionType.ConnectToCast)?.let {
                    // Uses the cast action's own position rather than the player's current time.
                    eba.trackMediaStateChromecast(session(configuration, it.currentTime), playerState())
                }
                else -> Unit
            }
        }

        private fun onState(state: VrtPlayerState, configuration: Configuration) {
            when (state) {
                is VrtPlayerState.Play -> if (!state.isPlayingAd) {
                    live = state.isLive
                    // Buffer end is sent before play or resume so the buffering span closes first.
                    if (buffering) eba.trackMediaBufferEnd(session(configuration), playerState(), qoe(configuration))
                    buffering = false
                    if (!started) {
                        startSession(configuration)
                        eba.trackMediaContentPlay(session(configuration), playerState())
                    } else if (paused) {
                        eba.trackMediaContentResume(session(configuration), playerState())
                    }
                    paused = false
                }
                is VrtPlayerState.Pause -> if (started && !paused && !state.isPlayingAd) {
                    paused = true
                    eba.trackMediaContentPause(session(configuration, state.currentTime, state.duration), playerState())
                }
                is VrtPlayerState.Buffering -> if (started && !buffering) {
                    buffering = true
                    eba.trackMediaBufferStart(session(configuration), playerState(), qoe(configuration))
                }
                is VrtPlayerState.Ended -> if (started) {
                    eba.trackMediaContentComplete(session(configuration), playerState())
                    endSession(configuration)
                }
                is VrtPlayerState.Stop, is VrtPlayerState.Closed -> if (started) endSession(configuration)
                else -> Unit
            }
        }

        private fun startSession(configuration: Configuration) {
            // A replay of the same configuration is a new session, linked to the one before it.
            val ids = configuration.ebaMediaSessionIds
            // The current id equals the last ended id only when the same configuration is played
            // again. The old id then becomes the previous one and a fresh id is made, so two
            // sessions never share an id.
            if (ids.currentMediaSessionId == endedSessionId) {
                ids.previousMediaSessionId = ids.currentMediaSessionId
                ids.currentMediaSessionId = UUID.randomUUID().toString()
            }
            started = true
            paused = false
            mediaSessionUpdatedAt = null
            // The page context is the first metadata ebaContexts entry matching context_page,
            // wrapped as a JsonSchema; it is null when no such entry exists.
            eba.trackMediaSessionStart(
                session(configuration), contentMedia(configuration), null, null, null,
                player(configuration), ebaContext(configuration, "context_page")?.let { JsonSchema(it.key, it.value) }, playerState()
            )
        }

        private fun endSession(configuration: Configuration) {
            eba.trackMediaSessionEnd(session(configuration), playerState())
            // Read after trackMediaSessionEnd so the end event carries this id; startSession later
            // uses it to detect a replay.
            endedSessionId = configuration.ebaMediaSessionIds.currentMediaSessionId
            started = false
            paused = false
            buffering = false
        }

        // Every player error is reported with major severity. The code is the exception class name
        // for Error events and rawCode for MediaError events.
        private fun trackError(configuration: Configuration, message: String, code: String?) =
            eba.trackMediaError(
                contentMedia(configuration), Error(message, ErrorSeverity.major, code), session(configuration),
                qoe(configuration), playerState(), player(configuration)
            )

        // Defaults read the player at call time; pause, progress and cast callers pass the event's
        // own position or duration instead.
        private fun session(
            configuration: Configuration,
            position: Double = player.currentTime(),
            duration: Double? = player.duration,
        ): MediaSession {
            val ids = configuration.ebaMediaSessionIds
            // Progress percent, capped at 100 and null for live or an unknown or zero duration.
            // E.g. 45 of 300 gives 15.0; 310 of 300 gives 100.0.
            val marker = if (!live && duration != null && duration > 0) (position / duration * 100).coerceAtMost(100.0).toFloat() else null
            return MediaSession(ids.currentMediaSessionId, ids.originalMediaSessionId, ids.previousMediaSessionId, position.toInt(), marker)
        }

        // A fresh snapshot on each call. Fullscreen and picture-in-picture read false for
        // non-video controllers, and subtitles reads false for players without text tracks. Volume
        // is scaled by 100 and truncated, e.g. 0.5 becomes 50.
        private fun playerState(): PlayerState {
            val video = player as? VrtVideoPlayerController
            return PlayerState(
                volume = (player.volume * 100).toInt(),
                mute = player.isMuted,
                fullscreen = video?.isFullscreen ?: false,
                pictureInPicture = video?.isInPip ?: false,
                chromecast = player.isCast,
                airplay = false,
                subtitles = (player as? PlayerWithTextTracks)?.hasActiveTextTracks() ?: false,
                subtitlesSize = null,
                transcript = false,
                playSpeed = player.playbackSpeed.toFloat(),
            )
        }

        // Env values outside the three matched ones report unknown.
        private fun player(configuration: Configuration) = Player(
            name = if (configuration.mediaType == AppMediaType.Video) "VrtVideoPlayer" else "VrtAudioPlayer",
            version = null,
            id = playerId,
            environment = when (configuration.env) {
                Env.Production -> Environment.prod
                Env.Staging -> Environment.stag
                Env.Development -> Environment.dev
                else -> Environment.unknown
            },
        )

        // The single player bitrate goes into videoQuality for video and into audioQuality
        // otherwise; codec is only read from video controllers.
        private fun qoe(configuration: Configuration): MediaQoe {
            val video = configuration.mediaType == AppMediaType.Video
            return MediaQoe(
                videoQuality = if (video) player.bitrate else null,
                audioQuality = if (video) null else player.bitrate,
                droppedFrames = null,
                bandwidthEstimate = player.bandwidth,
                videoBufferedSegments = null,
                audioBufferedSegments = null,
                videoCodec = (player as? VrtVideoPlayerController)?.codec,
                audioCodec = null,
                streamingProtocol = null,
                cdn = null,
            )
        }

        /** The app's content_media context (see VrtPlayerConfigurationExtension), completed from the player. */
        private fun contentMedia(configuration: Configuration): ContentMedia {
            // Values of the app's content_media context, or an empty map when there is none, so
            // every text lookup below then returns null.
            val given = ebaContext(configuration, "context_content_media")?.value.orEmpty()
            fun text(key: String) = given[key]?.toString()
            val metaData = configuration.metaData
            // Each field prefers the app context value and falls back to configuration or player
            // data. E.g. medialength "123.9" gives 123; without it, length is the player duration
            // for non-live content with a positive duration.
            return ContentMedia(
                name = text("medianame") ?: metaData?.analyticsTitle ?: metaData?.title ?: configuration.analyticsReference,
                id = text("mediaid") ?: configuration.analyticsReference,
                publicationId = text("publicationid"),
                length = text("medialength")?.toDoubleOrNull()?.toInt() ?: player.duration.takeIf { !live && it > 0 }?.toInt(),
                type = MediaType.values().find { it.ebaName == text("mediatype") }
                    ?: if (configuration.mediaType == AppMediaType.Video) MediaType.video else MediaType.audio,
                subtype = text("mediasubtype")?.let { safeMediaSubType(it) },
                streamType = StreamType.values().find { it.ebaName == text("streamtype") }
                    ?: if (live) StreamType.live else StreamType.ondemand,
                contentBrand = text("contentbrand")?.let { safeContentBrand(it) } ?: contentBrand,
            )
        }

        // Returns the first metadata entry whose key starts with the iglu prefix for the name,
        // whatever follows it, or null.
        private fun ebaContext(configuration: Configuration, name: String) =
            configuration.metaData?.ebaContexts?.entries?.find { it.key.startsWith("iglu:be.zaltator/$name/") }
    }
}
