/*
 * Tests the pieces that sit between a player and its listeners: the shared factory registry, the
 * analytics media tracker, the reactor that pauses other players, and the event logger. TestConfig
 * supplies a fixed audio configuration whose media service must never be reached. TestPlayer keeps
 * its own state and passes events on to its handlers. Each test builds handlers through factory
 * create calls, using the Robolectric application as the context, and feeds them events one by
 * one. It then checks recorded log lines, collected analytics events, or the players' paused
 * flags. The registry is global, so teardown empties it after every test.
 */
package be.zaltator.player

import android.content.Context
import be.zaltator.eba.Collector
import be.zaltator.eba.schemas.ContentBrand
import be.zaltator.mobile.lib.data.MediaInfo
import be.zaltator.mobile.lib.data.MediaServiceException
import be.zaltator.mobile.lib.model.Env
import be.zaltator.mobile.lib.model.MediaType
import be.zaltator.mobile.lib.model.PlayerAuthentication
import be.zaltator.player.core.ActionType
import be.zaltator.player.core.Ad
import be.zaltator.player.core.AnalyticsEvent
import be.zaltator.player.core.ChromecastConfig
import be.zaltator.player.core.Configuration
import be.zaltator.player.core.EbaMediaSessionIds
import be.zaltator.player.core.EventHandler
import be.zaltator.player.core.EventHandlerFactory
import be.zaltator.player.core.EventHandlerFactoryRegistry
import be.zaltator.player.core.InterPlayerPlaybackReactor
import be.zaltator.player.core.MediaLogger
import be.zaltator.player.core.MediaUri
import be.zaltator.player.core.MetaData
import be.zaltator.player.core.PlayerRange
import be.zaltator.player.core.ProgressConfig
import be.zaltator.player.core.RetryPlaybackController
import be.zaltator.player.core.VrtPlayerController
import be.zaltator.player.core.VrtPlayerEvent
import be.zaltator.player.core.VrtPlayerState
import be.zaltator.player.eba.EbaMediaTracker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/** A configuration as the app's players hold one (AudioConfiguration's defaults). */
class TestConfig(override val mediaUri: MediaUri, override val metaData: MetaData? = null) : Configuration() {
    /**
     * Throws on purpose, so any code path that tries to resolve media through the service fails at
     * once.
     */
    override suspend fun mediaInfo(context: Context): MediaInfo = error("no media service in these tests")
    /**
     * Returns the same instance, so the identity token never changes within these tests.
     */
    override fun updatedVideoIdentity(newVideoIdentityToken: String?) = this
    override val env: Env = Env.Production
    override val autoPlay = true
    override val userServicesIdentityToken: String? = null
    override val videoIdentityToken: String? = null
    override val context: Map<String, String?>? = null
    override val playerAuthentication: PlayerAuthentication? = null
    override val mediaType: MediaType = MediaType.Audio
    override val ad: Ad? = null
    override val ebaDebuggerCode: String? = null
    override val shouldReactToOtherPlayers = true
    override val shouldLog = false
    /**
     * A session id set is created per configuration instance. The tracker test reads its
     * currentMediaSessionId before and after a replay.
     */
    override val ebaMediaSessionIds = EbaMediaSessionIds.create()
    override val chromecastConfig: ChromecastConfig? = null
    override val clientCode: String? = null
    override val progressConfig: ProgressConfig? = null
}

/** A player that keeps its state and sends events to its handlers. */
class TestPlayer(override var configuration: Configuration?) : VrtPlayerController {
    /**
     * Handlers are kept in the order they were added, and send delivers events in that order.
     */
    private val handlers = mutableListOf<EventHandler>()
    /**
     * Position in seconds that currentTime returns. Tests set it before each event, because the
     * tracker reads the playhead from the player.
     */
    var time = 0.0
    /**
     * When null, both the seekable and the buffered range are absent.
     */
    var range: PlayerRange? = null
    /**
     * The last configuration given to loadSource. Nothing is actually played.
     */
    var loaded: Configuration? = null
    override var isLivestream = false
    override var duration = 0.0
    /**
     * The tracker test expects 128 as the audioquality in the QoE context of a buffer event,
     * matching this value.
     */
    override val bitrate = 128
    override var isCast = false
    override val bandwidth: Int? = null
    override val isPlayingAd = false
    /**
     * Players start paused. The reactor test calls play() on each one before it checks which ones
     * were paused.
     */
    override var isPaused = true
    override var volume = 1f
    override var playbackSpeed = 1.0
    override var isMuted = false
    override fun currentTime() = time
    override fun seekableRange() = range
    override fun bufferedRange() = range
    override fun setCurrentTime(newCurrentTime: Double) { time = newCurrentTime }
    override fun play() { isPaused = false }
    override fun pause() { isPaused = true }
    /**
     * Stopping only pauses, so a stopped player reads as paused.
     */
    override fun stop() = pause()
    /**
     * Adds a signed offset to the position without clamping it to the range or the duration.
     */
    override fun seekBy(time: Double) { this.time += time }
    override fun togglePlayPause() = if (isPaused) play() else pause()
    override fun addEventHandler(handler: EventHandler) { handlers += handler }
    override fun removeEventHandler(handler: EventHandler) { handlers -= handler }
    override fun destroy() {}
    override fun loadSource(config: Configuration, forceNoAutoPlay: Boolean) { loaded = config }
    /**
     * Iterates over a copy, so a handler may add or remove handlers while it handles. Each handler
     * gets the event's own configuration.
     */
    fun send(event: VrtPlayerEvent) = handlers.toList().forEach { it.handle(event, event.configuration) }
}

@RunWith(RobolectricTestRunner::class)
class PlayerCoreTest {
    /**
     * The Context passed to every factory create call.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The registry outlives a single test, so every factory added during a test is removed
     * afterwards.
     */
    @After
    fun tearDown() = EventHandlerFactoryRegistry.factories.forEach { EventHandlerFactoryRegistry.remove(it) }

    /**
     * Builds a Play state event; the live flag is the only variable part.
     */
    private fun play(config: Configuration, live: Boolean = false) =
        VrtPlayerEvent.StateUpdated(VrtPlayerState.Play(null, live, false), config)

    @Test
    fun registryFactoriesCreateHandlersPerPlayerAndAreDisposed() {
        val log = mutableListOf<String>()
        // Each created handler captures the player it was made for and logs that player's media
        // uri, not the uri of the event.
        val factory = object : EventHandlerFactory {
            override fun create(context: Context, player: VrtPlayerController) = object : EventHandler {
                override fun handle(event: VrtPlayerEvent, configuration: Configuration) { log += "${player.configuration?.mediaUri} $event" }
                override fun dispose() { log += "dispose ${player.configuration?.mediaUri}" }
            }
        }
        val logger = MediaLogger()
        // Adding the same factory twice keeps a single entry in insertion order, so the factories
        // are [factory, logger].
        listOf(factory, logger, factory).forEach { EventHandlerFactoryRegistry.add(it) }
        assertEquals(listOf(factory, logger), EventHandlerFactoryRegistry.factories.toList())

        val players = listOf(TestPlayer(TestConfig(MediaUri("https://a.example/a.mp3"))), TestPlayer(TestConfig(MediaUri("vrtmediareference://b"))))
        // Two players, each with one handler per factory, give 2 × 2 = 4 handlers.
        val handlers = players.associateWith { p -> EventHandlerFactoryRegistry.factories.map { it.create(app, p) } }
        // MediaLogger handlers write to logcat rather than to log, so log holds only the custom
        // factory's lines.
        handlers.forEach { (p, hs) -> hs.forEach { it.handle(play(p.configuration!!), p.configuration!!) } }
        handlers.values.flatten().forEach { it.dispose() }

        assertEquals(4, handlers.values.flatten().size)
        // The test expects the reference uri to print as "b" while the https uri prints in full.
        // Disposals follow per-player order because flatten keeps each player's handler list in
        // order.
        assertEquals(listOf("https://a.example/a.mp3 ${play(players[0].configuration!!)}", "b ${play(players[1].configuration!!)}", "dispose https://a.example/a.mp3", "dispose b"), log)
        EventHandlerFactoryRegistry.remove(factory)
        assertEquals(listOf(logger), EventHandlerFactoryRegistry.factories.toList())
    }

    /**
     * Analytics contexts keyed by schema. For the live stream, the tracker is expected to copy the
     * page and content fields from these values.
     */
    private val appContexts = mapOf(
        "iglu:be.zaltator/context_page/jsonschema/1-2-2" to mapOf("pagename" to "radio 1 live", "contentbrand" to "radio 1", "touchpointbrand" to null, "pageid" to "p1"),
        "iglu:be.zaltator/context_content_media/jsonschema/2-0-3" to mapOf("medianame" to "Radio 1", "mediaid" to "r1", "mediatype" to "audio", "streamtype" to "live", "contentbrand" to "radio 1"),
    )

    /**
     * Takes exactly count events, then requires next(1) to return null. One event too many or too
     * few fails the test.
     */
    private fun Collector.names(count: Int) = (1..count).map { next()!! }.also { assertNull(next(1)) }

    @Test
    fun ebaMediaTrackerSendsLiveAndOnDemandSessions() {
        // Closed in the finally block, so a failing assertion still releases the collector.
        val collector = Collector()
        try {
            // One tracker serves both players through create. Its brand is the contentbrand for
            // on-demand media that has no app contexts.
            val tracker = EbaMediaTracker(collector.eba(app, rateLimited = true), ContentBrand.vrt)
            val live = TestConfig(MediaUri("https://live.example/radio1.m3u8"), MetaData(title = "Radio 1", ebaContexts = appContexts))
            val livePlayer = TestPlayer(live)
            val liveHandler = tracker.create(app, livePlayer)
            fun state(s: VrtPlayerState) = VrtPlayerEvent.StateUpdated(s, live)
            // 13 inputs give 12 events. The first Buffering, before any Play, emits nothing. The
            // first Play emits sessionstart and contentplay. A Play after Buffering emits
            // bufferend, not contentresume. Muting emits statemute and the volume change emits
            // statevolume. Stop and Closed together emit one sessionend.
            listOf(
                state(VrtPlayerState.Buffering(live)), play(live, true), state(VrtPlayerState.Pause(0.0, null, false)), play(live, true),
                state(VrtPlayerState.Buffering(live)), play(live, true), VrtPlayerEvent.VolumeChanged(true, 1f, live),
                VrtPlayerEvent.VolumeChanged(true, 0.5f, live), VrtPlayerEvent.QualityChange(live, "auto"), VrtPlayerEvent.Error("decoder", live),
                VrtPlayerEvent.Action(ActionType.ConnectToCast(0.0), live), state(VrtPlayerState.Stop(0.0, 0.0, true)), state(VrtPlayerState.Closed(0.0, null, true)),
            ).forEach { liveHandler.handle(it, live) }

            val liveEvents = collector.names(12)
            assertEquals(
                listOf("sessionstart", "contentplay", "contentpause", "contentresume", "bufferstart", "bufferend", "statemute", "statevolume", "qualitychange", "error", "statechromecast", "sessionend"),
                liveEvents.map { it.schema.substringAfter("media_").substringBefore("/") })
            val start = liveEvents[0]
            // The contexts map keeps insertion order, so the first five keys can be compared as a
            // list.
            assertEquals(listOf("context_mediasession", "context_content_media", "context_player", "context_page", "context_playerstate"), start.contexts.keys.take(5))
            assertEquals(live.ebaMediaSessionIds.currentMediaSessionId, start.contexts["context_mediasession"]!!.getString("mediasessionid"))
            // A live session start carries no progress marker.
            assertFalse(start.contexts["context_mediasession"]!!.has("markerpercentage"))
            with(start.contexts["context_content_media"]!!) {
                assertEquals("Radio 1|r1|audio|live|radio 1", listOf("medianame", "mediaid", "mediatype", "streamtype", "contentbrand").joinToString("|") { getString(it) })
            }
            assertEquals("radio 1 live", start.contexts["context_page"]!!.getString("pagename"))
            // Env.Production is reported as "prod".
            assertEquals("prod", start.contexts["context_player"]!!.getString("environment"))
            assertEquals("decoder", liveEvents[9].contexts["context_error"]!!.getString("errormessage"))
            // Index 4 is bufferstart, which carries the QoE context with the player's bitrate.
            assertEquals(128, liveEvents[4].contexts["context_mediaqoe"]!!.getInt("audioquality"))

            // On demand, without app contexts: the tracker's brand, session updates at 10% steps, a replay is a new session.
            val vod = TestConfig(MediaUri("vrtmediareference://pbs-pub-1"), MetaData(title = "Episode"))
            // A 600 s duration puts the 10% marker at 60 s.
            val player = TestPlayer(vod).apply { duration = 600.0 }
            val handler = tracker.create(app, player)
            // Sets the position before handling, because the tracker reads the playhead from the
            // player, not from the event.
            fun at(t: Double, event: VrtPlayerEvent) { player.time = t; handler.handle(event, vod) }
            at(0.0, play(vod))
            // 60 of 600 s crosses 10% and yields the only sessionupdate. 61 s and 90 s stay below
            // the next step at 120 s.
            at(60.0, VrtPlayerEvent.TimeUpdate(60.0, 600.0, vod))
            at(61.0, VrtPlayerEvent.TimeUpdate(61.0, 600.0, vod))
            at(90.0, VrtPlayerEvent.TimeUpdate(90.0, 600.0, vod))
            // Seeking at 90 s gives seekstart with playhead 90. Although the seek lands at 300 s
            // (50%), no sessionupdate is expected for it.
            at(90.0, VrtPlayerEvent.Analytics(AnalyticsEvent.Seeking(90.0, 600.0), vod))
            at(300.0, VrtPlayerEvent.Analytics(AnalyticsEvent.SeekEnd(300.0, 600.0), vod))
            // 600.12 / 600 would be about 100.02%, yet the sessionend marker is expected to be
            // exactly 100.0.
            at(600.12, VrtPlayerEvent.StateUpdated(VrtPlayerState.Ended(false), vod)) // the position ran past the end
            at(600.0, VrtPlayerEvent.StateUpdated(VrtPlayerState.Closed(600.0, 600.0, false), vod))
            // Read after the close and before the replay. Playing from 0 again is expected to open
            // a new session.
            val firstId = vod.ebaMediaSessionIds.currentMediaSessionId
            at(0.0, play(vod))

            val vodEvents = collector.names(9)
            assertEquals(
                listOf("sessionstart", "contentplay", "sessionupdate", "seekstart", "seekend", "contentcomplete", "sessionend", "sessionstart", "contentplay"),
                vodEvents.map { it.schema.substringAfter("media_").substringBefore("/") })
            with(vodEvents[0].contexts["context_content_media"]!!) {
                // For on-demand media, streamtype is ondemand, contentbrand is the tracker's
                // brand, mediaid is the reference id, and medialength is the 600 s duration.
                assertEquals("Episode|pbs-pub-1|audio|ondemand|vrt|600", listOf("medianame", "mediaid", "mediatype", "streamtype", "contentbrand", "medialength").joinToString("|") { getString(it) })
            }
            assertFalse(vodEvents[0].contexts.containsKey("context_page"))
            with(vodEvents[2].contexts["context_mediasession"]!!) {
                assertEquals(60, getInt("mediaplayhead"))
                assertEquals(10.0, getDouble("markerpercentage"), 0.001)
            }
            assertEquals(90, vodEvents[3].contexts["context_mediasession"]!!.getInt("mediaplayhead"))
            assertEquals(100.0, vodEvents[6].contexts["context_mediasession"]!!.getDouble("markerpercentage"), 0.0)
            // The second session points back to the first through both the previous and the
            // original session ids.
            with(vodEvents[7].contexts["context_mediasession"]!!) {
                assertEquals(firstId, getString("previousmediasessionid"))
                assertEquals(firstId, getString("originalmediasessionid"))
                assertTrue(getString("mediasessionid") != firstId)
            }
        } finally {
            collector.close()
        }
    }

    @Test
    fun interPlayerReactorPausesOtherMediaAndMediaLoggerLogsEveryEvent() {
        val a = TestConfig(MediaUri("https://a.example/a.mp3"))
        val b = TestConfig(MediaUri("vrtmediareference://b"))
        val reactor = InterPlayerPlaybackReactor()
        // Four players, all about to play: a, b, a separate config with b's uri, and one with no
        // configuration.
        val playing = listOf(TestPlayer(a), TestPlayer(b), TestPlayer(TestConfig(MediaUri("vrtmediareference://b"))), TestPlayer(null))
        // create registers each player with the same reactor. Only a's handler is used to deliver
        // events.
        val handler = playing.map { reactor.create(app, it.apply { play() }) }.first()

        handler.handle(VrtPlayerEvent.StateUpdated(VrtPlayerState.Loading, a), a)
        // Loading a pauses both players whose uri is b's, even the one with a separate config
        // instance. It leaves a and the player with no configuration playing.
        assertEquals(listOf(false, true, true, false), playing.map { it.isPaused })

        // A closed player is forgotten: b playing again does not pause it.
        handler.handle(VrtPlayerEvent.StateUpdated(VrtPlayerState.Closed(0.0, null, false), a), a)
        playing[0].play()
        // After a's Closed, b starting again leaves a playing, so the reactor no longer tracks a.
        handler.handle(play(b), b)
        assertFalse(playing[0].isPaused)

        // Clears earlier log lines, so only the logger's output below is compared.
        ShadowLog.clear()
        // A no-op retry controller, needed only to build the MediaError event.
        val retry = object : RetryPlaybackController { override fun retry(configuration: Configuration) = Unit }
        // With time updates excluded, the TimeUpdate event writes no line: 4 events give 3 lines.
        val logger = MediaLogger(includeTimeUpdates = false).create(app, playing[0])
        listOf(
            VrtPlayerEvent.WillEnterPiP(a), VrtPlayerEvent.TimeUpdate(1.0, 2.0, a),
            VrtPlayerEvent.MediaError(MediaServiceException("gone", "VIDEO_NOT_FOUND"), a, retry),
            VrtPlayerEvent.VolumeChanged(true, 40f, a),
        ).forEach { logger.handle(it, a) }
        // The volume is printed as given with a percent sign, so 40f appears as "40.0%". The muted
        // flag adds a note. Only tags starting with "VrtPlayer " are kept.
        assertEquals(
            listOf("Will enter PiP", "Media playback error: ${MediaServiceException("gone", "VIDEO_NOT_FOUND")}", "VolumeChanged: 40.0% (but muted)"),
            ShadowLog.getLogs().filter { it.tag.startsWith("VrtPlayer ") }.map { it.msg })
    }
}
