/*
 * Robolectric tests that drive the audio player end to end against a MockWebServer, whose
 * dispatcher answers every backend call the player makes (media files, token and video lookup,
 * now-on-air, car browse items) and records each request path. A PlayerService built by
 * Robolectric is registered for binding, so VrtAudioPlayer, media controllers and media browsers
 * reach it in-process through its media session. Tests load configurations through load(), which
 * waits with idle() until the collected events show the item playing or paused, then assert on
 * player state, notifications, requests and events. The @Before step clears VrtAudioPlayer's
 * static service connection and adds the event handler; @After removes the handler, destroys the
 * service and shuts the server down.
 */
package be.zaltator.player.audio

import android.app.NotificationManager
import android.app.Application
import android.net.ConnectivityManager
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.source.BehindLiveWindowException
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import java.io.IOException
import java.net.UnknownHostException
import org.robolectric.shadows.ShadowNetwork
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import androidx.media.MediaBrowserServiceCompat
import be.zaltator.mobile.lib.model.Env
import be.zaltator.player.audio.mediabrowser.CarApiBrand
import be.zaltator.player.audio.mediabrowser.CarApiEnv
import be.zaltator.player.audio.mediabrowser.VrtMediaBrowserDelegate
import be.zaltator.player.audio.model.AudioConfiguration
import be.zaltator.player.audio.model.LiveConfiguration
import be.zaltator.player.audio.model.Playlist
import be.zaltator.player.core.AnalyticsEvent
import be.zaltator.player.core.Configuration
import be.zaltator.player.core.EventHandler
import be.zaltator.player.core.EventHandlerFactory
import be.zaltator.player.core.EventHandlerFactoryRegistry
import be.zaltator.player.core.MediaUri
import be.zaltator.player.core.MetaData
import be.zaltator.player.core.PlayerAction
import be.zaltator.player.core.VrtPlayerController
import be.zaltator.player.core.VrtPlayerEvent
import be.zaltator.player.core.VrtPlayerState
import com.google.android.exoplayer2.ForwardingPlayer
import com.google.android.exoplayer2.Player
import be.zaltator.player.audio.helper.NetworkRetryManager
import java.io.FileNotFoundException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config

/**
 * Runs on Robolectric with the SessionServer and RealMediaController shadows applied to every test
 * in the class.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SessionServer::class, RealMediaController::class])
class AudioPlayerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Every event VrtAudioPlayer hands to handler, in arrival order; most waits and assertions
     * below read this list.
     */
    private val events = mutableListOf<VrtPlayerEvent>()
    private val handler = object : EventHandler {
        override fun handle(event: VrtPlayerEvent, configuration: Configuration) { events += event }
    }
    /**
     * Path plus query of each request the server received, in arrival order.
     */
    private val requests = mutableListOf<String>()
    /**
     * While true, /videos/ref2 answers 403 with the age-restricted code;
     * mediaErrorRetriesTheAudioConfiguration clears it so the retry succeeds.
     */
    private var restricted = true
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!
                requests += path
                return when {
                    // Paths starting with /long get a 300 s WAV, so that item stays loaded through
                    // a test; every other .wav is 1 s long and ends almost as soon as it plays.
                    path.endsWith(".wav") -> MockResponse().setHeader("Content-Type", "audio/wav").setBody(Buffer().write(wav(if (path.startsWith("/long")) 300 else 1)))
                    // The image body is just the 64 bytes 0 to 63 under an image/png header, which
                    // is enough for the content provider test to find a non-empty cached file.
                    path.endsWith(".png") -> MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(ByteArray(64) { it.toByte() }))
                    path == "/tokens" -> json("""{"vrtPlayerToken":"pt1","expirationDate":"2999-01-01T00:00:00Z"}""")
                    // Checked before the general /videos/ref branch, so ref2 is refused while
                    // restricted is set and served like any other reference afterwards.
                    path.startsWith("/videos/ref2") && restricted ->
                        json("""{"code":"CONTENT_IS_AGE_RESTRICTED","message":"age"}""").setResponseCode(403)
                    // Any media reference resolves to the same metadata, whose only hls target is
                    // ref.wav.
                    path.startsWith("/videos/ref") -> json("""{"channelId":"c1","title":"Journaal","shortDescription":"Nieuws","posterImageUrl":null,"duration":1000,
                        "aspectRatio":null,"skinType":"audio","drm":null,"drmExpired":null,"targetUrls":[{"type":"hls","url":"${wavUrl("ref")}"}],"playlist":null}""")
                    path == "/nowonair?channelCode=11" -> json("""{"now":{"metadata":{"title":"Song","artist":"Band","author":null},"window":null,"links":null,
                        "broadcast":null,"program":null},"previous":null}""")
                    // One browsable parent, radio, with three children; off has no mediaUri, which
                    // the car test uses for the nothing-to-prepare path.
                    path.startsWith("/car/nws/items") -> json("""[{"id":"radio","title":"Radio","children":[
                        {"id":"one","title":"Radio One","subtitle":"news","mediaUri":"${wavUrl("one")}"},
                        {"id":"two","title":"Radio Two","subtitle":"music","mediaUri":"${wavUrl("two")}"},
                        {"id":"off","title":"Radio Off"}]}]""")
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
    }
    /**
     * All three base URLs of the environment point at the mock server's root.
     */
    private val env = server.url("/").toString().let { Env.Local(it, it, it) }
    private lateinit var service: ServiceController<PlayerService>
    /**
     * A getter rather than a stored value, so it reads the player of whichever service
     * startService last created.
     */
    private val player get() = service.get().currentPlayer

    @Before
    fun start() {
        // Reflection clears the musicServiceConnection field of the VrtAudioPlayer object, so a
        // test does not start with the connection a previous test left in that static field.
        VrtAudioPlayer::class.java.getDeclaredField("musicServiceConnection").apply { isAccessible = true }.set(VrtAudioPlayer, null)
        // Maps this process's uid to the app's package; the car test's onGetRoot call with that
        // package and uid relies on it.
        shadowOf(app.packageManager).setPackagesForUid(Process.myUid(), app.packageName)
        startService()
        VrtAudioPlayer.addEventHandler(handler)
    }

    private fun startService() {
        // create() only runs onCreate; the service is not bound or started yet.
        service = Robolectric.buildService(PlayerService::class.java).create()
        // Any bindService call for PlayerService now receives the binder returned for the
        // MediaBrowserServiceCompat interface, which is how the media browser and controllers
        // connect.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, PlayerService::class.java),
            service.get().onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        )
    }

    @After
    fun stop() {
        VrtAudioPlayer.removeEventHandler(handler)
        VrtAudioPlayer.mediaBrowserDelegate = null
        // The service is destroyed before the server shuts down.
        service.destroy()
        server.shutdown()
    }

    private fun json(body: String) = MockResponse().setHeader("Content-Type", "application/json").setBody(body)
    private fun wavUrl(name: String): String = server.url("/$name.wav").toString()
    private fun config(name: String, vararg actions: PlayerAction) = AudioConfiguration(MediaUri(wavUrl(name)), env = env, allowedPlayerActions = actions.toList())

    /**
     * On timeout the failure message lists the class names of the last five player states.
     */
    private fun idle(done: () -> Boolean) = idle({ "not reached; states: ${states().takeLast(5).map { it.javaClass.simpleName }}" }, done)

    private fun states() = events.filterIsInstance<VrtPlayerEvent.StateUpdated>().map { it.state }

    /** Whether [c] started playing after the [from]th event (short files play to their end at once here). */
    private fun played(c: AudioConfiguration, from: Int) = events.drop(from)
        .any { it is VrtPlayerEvent.StateUpdated && it.state is VrtPlayerState.Play && it.configuration.mediaUri == c.mediaUri }

    /**
     * False before any state event, since lastOrNull gives null.
     */
    private fun paused() = states().lastOrNull() is VrtPlayerState.Pause

    private fun load(c: AudioConfiguration) {
        // The event count before loading lets played() look only at events this load produced.
        val from = events.size
        VrtAudioPlayer.loadSourceWithContext(app, c)
        // With autoPlay the wait ends once this uri reaches Play; without it, once the last state
        // is Pause and the player's configuration has this uri.
        idle { if (c.autoPlay) played(c, from) else paused() && VrtAudioPlayer.configuration?.mediaUri == c.mediaUri }
    }

    /**
     * Goes through a new MediaControllerCompat on the service's session token, the same route as a
     * car or headset.
     */
    private fun controller() = MediaControllerCompat(app, service.get().sessionToken!!).transportControls

    @Test
    fun setupBuildsHandlersFromTheRegistry() {
        // Counts dispose calls on the handlers the registered factory builds.
        var disposed = 0
        val seen = mutableListOf<VrtPlayerEvent>()
        val factory = object : EventHandlerFactory {
            override fun create(context: Context, player: VrtPlayerController): EventHandler {
                // The factory receives the VrtAudioPlayer object itself as controller.
                assertSame(VrtAudioPlayer, player)
                return object : EventHandler {
                    override fun handle(event: VrtPlayerEvent, configuration: Configuration) { seen += event }
                    override fun dispose() { disposed++ }
                }
            }
        }
        EventHandlerFactoryRegistry.add(factory)
        try {
            VrtAudioPlayer.setup(app)
            // The second setup disposes the handler the first one created, hence one dispose.
            VrtAudioPlayer.setup(app)
            assertEquals(1, disposed)
            load(config("a"))
            // The factory's handler saw exactly the same events as the test's own handler.
            assertEquals(events, seen)
        } finally {
            EventHandlerFactoryRegistry.remove(factory)
            // Setting up again after removing the factory disposes the second handler, which
            // brings the count to 2.
            VrtAudioPlayer.setup(app)
        }
        assertEquals(2, disposed)
    }

    @Test
    fun playsStreamUrlAndMediaReferenceInForegroundService() {
        // No item is loaded yet, so the duration reads 0.0.
        assertEquals(0.0, VrtAudioPlayer.duration, 0.0)
        load(config("a").copy(metaData = MetaData(title = "Radio 1")))
        assertEquals(wavUrl("a"), player.currentMediaItem?.localConfiguration?.uri.toString())
        // The service runs in the foreground with notification 917 on the now_playing channel.
        assertEquals(917, shadowOf(service.get()).lastForegroundNotificationId)
        assertEquals("be.zaltator.audio.now_playing", shadowOf(service.get()).lastForegroundNotification.channelId)
        // the notification shows the item that the media session's queue hands on
        idle { shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(917)?.extras?.getString("android.title") == "Radio 1" }

        // A vrtmediareference uri is resolved through /tokens and then /videos/ref1 with token
        // pt1, whose target is ref.wav.
        load(AudioConfiguration(MediaUri("vrtmediareference://ref1"), env = env))
        assertEquals(wavUrl("ref"), player.currentMediaItem?.localConfiguration?.uri.toString())
        assertTrue(requests.containsAll(listOf("/tokens", "/videos/ref1?vrtPlayerToken=pt1&client=")))
        // The title from the video response reaches listeners as a metadata update.
        assertEquals("Journaal", events.filterIsInstance<VrtPlayerEvent.MetaDataUpdated>().last().metaData.title)
    }

    @Test
    fun mediaErrorRetriesTheAudioConfiguration() {
        // Loaded without load(), since the restricted reference never plays; the wait is for the
        // error event instead.
        VrtAudioPlayer.loadSourceWithContext(app, AudioConfiguration(MediaUri("vrtmediareference://ref2"), env = env))
        idle { events.any { it is VrtPlayerEvent.MediaError } }
        // single() also checks that exactly one MediaError was emitted.
        val error = events.filterIsInstance<VrtPlayerEvent.MediaError>().single()
        assertEquals("CONTENT_IS_AGE_RESTRICTED", error.exception.code.name)

        restricted = false
        val from = events.size
        // The retry controller carried by the error event is handed the event's own configuration.
        error.retryPlaybackController.retry(error.configuration)
        idle { played(error.configuration as AudioConfiguration, from) }
        assertEquals(wavUrl("ref"), player.currentMediaItem?.localConfiguration?.uri.toString())
    }

    @Test
    fun nowOnAirUpdatesLiveMetadata() {
        // The 300 s file keeps the item loaded; LiveConfiguration 11 produces the nowonair request
        // with channelCode=11.
        load(config("long").copy(liveConfiguration = LiveConfiguration(11, fallbackTitle = "Radio 1"), metaData = MetaData(title = "Radio 1"), autoPlay = false))
        idle { events.any { it is VrtPlayerEvent.MetaDataUpdated && it.metaData.title == "Song" } }
        val metaData = events.filterIsInstance<VrtPlayerEvent.MetaDataUpdated>().last().metaData
        // The now-on-air artist becomes the subtitle and the song title is also kept in the
        // extras.
        assertEquals("Band", metaData.subtitle)
        assertEquals("Song", metaData.extras?.get("vrt_player_song_title"))
        assertEquals("Song", VrtAudioPlayer.getMetaData()?.title)
    }

    @Test
    fun transportControls() {
        load(config("long").copy(autoPlay = false))
        // Positions are in seconds here and milliseconds on the player: 10.0 becomes 10_000, and
        // seekBy(-4.0) then gives 6_000.
        VrtAudioPlayer.setCurrentTime(10.0)
        idle { player.currentPosition == 10_000L }
        VrtAudioPlayer.seekBy(-4.0)
        idle { player.currentPosition == 6_000L }
        // Each of the two seeks reports one Seeking analytics event; SeekEnd may arrive later, so
        // it is waited for.
        assertEquals(2, events.count { it is VrtPlayerEvent.Analytics && it.event is AnalyticsEvent.Seeking })
        idle { events.any { it is VrtPlayerEvent.Analytics && it.event is AnalyticsEvent.SeekEnd } }

        VrtAudioPlayer.isMuted = true
        idle { events.any { it is VrtPlayerEvent.VolumeChanged } }
        assertTrue(VrtAudioPlayer.isMuted)
        VrtAudioPlayer.playbackSpeed = 1.5
        // The Double speed arrives on the player as the Float 1.5.
        assertEquals(1.5f, player.playbackParameters.speed)

        VrtAudioPlayer.play()
        idle { states().last() is VrtPlayerState.Play }
        VrtAudioPlayer.pause()
        idle { paused() }
        // Seeking to the end and playing makes the long item reach Ended.
        VrtAudioPlayer.seekToEnd()
        VrtAudioPlayer.play()
        idle { states().last() is VrtPlayerState.Ended }
        VrtAudioPlayer.stop()
        idle { player.playbackState == Player.STATE_IDLE }
    }

    @Test
    fun playlistNextPreviousAutoAdvanceAndClear() {
        // All three configurations allow previous and next track, which the playlist controls
        // need.
        val (a, b, long) = listOf("a", "b", "long").map { config(it, PlayerAction.PreviousTrack, PlayerAction.NextTrack) }
        load(a)
        // Four entries with a appearing twice are reported below as 3 tracks.
        VrtAudioPlayer.setPlaylist(Playlist(listOf(a, b, long, a)), true)
        val update = events.filterIsInstance<VrtPlayerEvent.PlaylistUpdate>().last()
        assertEquals(3, update.tracksCount)
        assertTrue(update.isNextButtonEnabled)

        // b plays to its end and the playlist goes on with long
        var from = events.size
        // From a, next plays b; b's 1 s file ends at once and the playlist moves on to long,
        // leaving Ended(true) among the states.
        VrtAudioPlayer.nextTrack()
        idle { played(b, from) && played(long, from) }
        assertTrue(states().contains(VrtPlayerState.Ended(true)))
        VrtAudioPlayer.pause()
        idle { paused() }

        // previous from the media session (car, headset) restarts an item past its first 5 s ...
        VrtAudioPlayer.setCurrentTime(8.0)
        idle { player.currentPosition == 8_000L }
        // At 8 s, past the 5 s limit, previous restarts long at 0 instead of changing item.
        controller().skipToPrevious()
        idle { player.currentPosition == 0L }
        assertEquals(long.mediaUri, VrtAudioPlayer.configuration?.mediaUri)
        // ... and goes to the previous item within them
        from = events.size
        // Stops b, once reached, from advancing to long when its 1 s file ends.
        VrtAudioPlayer.autoPlayNextTrack = false
        // Now near position 0, previous moves to b.
        controller().skipToPrevious()
        idle { played(b, from) }
        VrtAudioPlayer.previousTrack()
        idle { played(a, from) }

        VrtAudioPlayer.clearPlaylist()
        // Clearing sends a playlist update with no tracks.
        assertEquals(0, events.filterIsInstance<VrtPlayerEvent.PlaylistUpdate>().last().tracksCount)
    }

    @Test
    fun notificationButtonsFollowAllowedActions() {
        // The notification buttons follow this order; Pause is shown as Play while paused and as
        // Pause while playing.
        val first = config("long", PlayerAction.SkipBackward(15), PlayerAction.Pause, PlayerAction.NextTrack, PlayerAction.Close, PlayerAction.SkipForward(10))
            .copy(autoPlay = false)
        load(first)
        // The second entry makes Next available in the notification.
        VrtAudioPlayer.setPlaylist(Playlist(listOf(first, config("b"))), false)
        idle { titles() == listOf("Rewind", "Play", "Next", "Close", "Fast forward") }
        VrtAudioPlayer.play()
        idle { titles() == listOf("Rewind", "Pause", "Next", "Close", "Fast forward") }
        // the media session (car, System UI) offers the skips as custom actions
        val session = MediaControllerCompat(app, service.get().sessionToken!!)
        // Only the skips and next are custom session actions; each action string is compared by
        // its part after the last dot.
        assertEquals(listOf("rewind", "next", "ffwd"), session.playbackState.customActions.map { it.action.substringAfterLast('.') })
    }

    /**
     * Titles of the actions on notification 917, or an empty list when it has none.
     */
    private fun titles() = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(917)
        ?.actions.orEmpty().map { it.title.toString() }

    @Test
    fun restoresLastItemAfterRestartAndStopsOnTaskRemoval() {
        val last = config("long").copy(stopPlaybackOnAppClose = true, autoPlay = false)
        load(last)
        // Removing the task of the activity named PipActivity leaves the item loaded, while
        // removing MainActivity's task clears it because stopPlaybackOnAppClose is set.
        service.get().onTaskRemoved(Intent().setComponent(ComponentName(app, "be.zaltator.radio.air.PipActivity")))
        assertEquals(1, player.mediaItemCount)
        service.get().onTaskRemoved(Intent().setComponent(ComponentName(app, "be.zaltator.radio.air.MainActivity")))
        assertEquals(0, player.mediaItemCount)

        // A fresh service simulates a restart; startService also re-registers the binder for
        // binding.
        service.destroy()
        startService()
        // system media resumption: play on an idle session prepares the last item
        controller().play()
        idle { player.currentMediaItem?.localConfiguration?.uri.toString() == wavUrl("long") }
        assertEquals(last.mediaUri, service.get().configuration?.mediaUri)
    }

    @Test
    fun carBrowsingLoadsItemsAndPlaysFromIdAndSearch() {
        // Car items are fetched from the mock server; brand NWS leads to the /car/nws/items
        // request checked below.
        VrtMediaBrowserDelegate.configure(app, CarApiBrand.NWS, CarApiEnv.Custom(server.url("/car/").toString()), env)
        // an unknown caller gets the service's empty root, not the car items
        assertEquals("empty", service.get().onGetRoot("com.example.unknown", Process.myUid() + 1, null)?.rootId)
        assertEquals("root_id", service.get().onGetRoot(app.packageName, Process.myUid(), null)?.rootId)

        val children = mutableMapOf<String, List<MediaBrowserCompat.MediaItem>>()
        // lateinit because the connection callback refers to the browser it is passed to.
        lateinit var browser: MediaBrowserCompat
        browser = MediaBrowserCompat(app, ComponentName(app, PlayerService::class.java), object : MediaBrowserCompat.ConnectionCallback() {
            // Once connected, subscribes to the root and to radio; each subscription fills the map
            // under its parent id.
            override fun onConnected() = listOf("root_id", "radio").forEach { id ->
                browser.subscribe(id, object : MediaBrowserCompat.SubscriptionCallback() {
                    override fun onChildrenLoaded(parentId: String, items: List<MediaBrowserCompat.MediaItem>) { children[parentId] = items }
                })
            }
        }, null)
        browser.connect()
        idle { children.size == 2 }
        // The root holds only the browsable radio parent.
        assertTrue(children.getValue("root_id").single().isBrowsable)
        assertEquals(listOf("Radio One", "Radio Two", "Radio Off"), children.getValue("radio").map { it.description.title.toString() })
        assertTrue(requests.any { it == "/car/nws/items?platform=ANDROID" })

        var from = events.size
        // Playing two by id prepares the parent's children as a playlist: three children give two
        // tracks, and off is the only one without a mediaUri.
        controller().playFromMediaId("two", null)
        idle { played(config("two"), from) }
        assertEquals("Radio Two", VrtAudioPlayer.getMetaData()?.title)
        assertEquals(2, service.get().playlist?.tracks?.size)

        from = events.size
        // The query One leads to one.wav.
        VrtAudioPlayer.playFromSearch(app, "One")
        idle { played(config("one"), from) }

        // An id the delegate doesn't know, or an item without a media uri, prepares nothing, and the app keeps running.
        val errors = mutableListOf<Throwable>()
        // Uncaught exceptions are collected while the looper runs and the previous handler is
        // restored afterwards, so a crash fails the assertion below instead of the run.
        val handler = Thread.currentThread().uncaughtExceptionHandler
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> errors += e }
        controller().playFromMediaId("unknown", null)
        controller().playFromMediaId("off", null)
        VrtAudioPlayer.playFromSearch(app, "Off")
        shadowOf(Looper.getMainLooper()).idle()
        Thread.currentThread().uncaughtExceptionHandler = handler
        assertEquals(emptyList<Throwable>(), errors)
        browser.disconnect()
    }

    @Test
    fun artworkIsServedThroughTheContentProvider() {
        // The provider's authority is the app's package name.
        val provider = Robolectric.setupContentProvider(VrtAudioPlayerContentProvider::class.java, app.packageName)
        val image = android.net.Uri.parse(server.url("/art/cover.png").toString())
        val uri = VrtAudioPlayerContentProvider.asVrtContentProviderUri(app.packageName, image)
        // The encoded authority (host and port) and the path segments are joined with colons into
        // one path segment, such as /host:port:art:cover.png.
        assertEquals("/${image.encodedAuthority}:art:cover.png", uri.path)
        assertNotNull(provider.openFile(uri, "r"))
        // Opening the uri downloaded the image into the cache directory under that same path.
        assertTrue(java.io.File(app.cacheDir, uri.path!!).length() > 0)
        assertTrue(requests.contains("/art/cover.png"))

        try {
            // A uri not made by asVrtContentProviderUri must be refused with
            // FileNotFoundException; the empty catch is the expected outcome.
            provider.openFile(android.net.Uri.parse("content://${app.packageName}/etc:passwd"), "r")
            fail("a uri the provider didn't make must be refused")
        } catch (e: FileNotFoundException) {
        }
    }

    @Test
    @Config(application = FaultyApp::class)
    fun recoversFromNetworkLossAndBehindLiveWindow() {
        // behind the live window: the player starts again from the default position
        val errors = mutableListOf<Int>()
        player.addListener(object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) { errors += error.errorCode }
        })
        // The first six data source opens throw BehindLiveWindowException; the player's first
        // error then has the behind-live-window code.
        FaultyApp.opensToFail = 6
        FaultyApp.failure = { BehindLiveWindowException() }
        load(config("a"))
        assertEquals(PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW, errors.first())

        // host lookups fail: playback is prepared again once a network is back, if it was playing
        var listener: Player.Listener? = null
        var prepares = 0
        // Captures the listener NetworkRetryManager registers and counts prepare calls instead of
        // preparing the real player.
        val watched = object : ForwardingPlayer(player) {
            override fun addListener(l: Player.Listener) { listener = l }
            override fun prepare() { prepares++ }
        }
        // Read by the manager through the lambda; changing it later changes what the manager sees.
        var state: VrtPlayerState = VrtPlayerState.Pause(0.0, null, false)
        NetworkRetryManager(watched, { state }, app)
        // A FileNotFoundException caused by UnknownHostException, the host-lookup case.
        val offline = FileNotFoundException("offline").apply { initCause(UnknownHostException("offline")) }
        val networkBack = {
            shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
            shadowOf(Looper.getMainLooper()).idle()
        }
        listener!!.onPlayerError(PlaybackException("offline", offline, PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED))
        networkBack()
        // While paused, a returning network prepares nothing.
        assertEquals(0, prepares)
        state = VrtPlayerState.Play(null, false, false)
        listener!!.onPlayerError(PlaybackException("offline", offline, PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED))
        networkBack()
        // While playing, a returning network prepares once.
        assertEquals(1, prepares)
        networkBack()
        // A second network return without a new error does not prepare again.
        assertEquals(1, prepares)
    }

    /** The app's own playback preparer (the hook apps have), with a data source that fails on demand. */
    class FaultyApp : Application(), VrtAudioPlaybackPreparer {
        /**
         * All behaviour except the data source comes from the default preparer.
         */
        private val default = DefaultVrtAudioPlaybackPreparer()
        override suspend fun getPlaybackInfo(context: Context, configuration: AudioConfiguration) = default.getPlaybackInfo(context, configuration)
        /**
         * Each created data source is wrapped in Faulty.
         */
        override fun getExoDataSourceFactory(context: Context) = DataSource.Factory { Faulty(default.getExoDataSourceFactory(context).createDataSource()) }

        /**
         * Delegates everything to upstream; only open is overridden.
         */
        private class Faulty(private val upstream: DataSource) : DataSource by upstream {
            override fun open(dataSpec: DataSpec): Long {
                // Each failed open uses up one of opensToFail; failure() builds a new exception
                // each time.
                if (opensToFail > 0) { opensToFail--; throw failure() }
                return upstream.open(dataSpec)
            }
        }

        companion object {
            /**
             * Kept in the companion so the test can set it before the player creates data sources.
             */
            var opensToFail = 0
            var failure: () -> IOException = { IOException() }
        }
    }

    companion object {
        /** Runs the main looper (and the clock) until [done] holds, for 20 s at most; else fails with [message]. */
        fun idle(message: () -> String, done: () -> Boolean) {
            // Wall-clock limit of 20 s.
            val end = System.currentTimeMillis() + 20_000
            do {
                // Advances the looper's clock by 10 ms per pass; the 1 ms sleep gives the other
                // threads, such as the mock server's, time to progress.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
                Thread.sleep(1)
            } while (!done() && System.currentTimeMillis() < end)
            // done() is checked once more, so the assertion fails with the message when the limit
            // ran out.
            assertTrue(message(), done())
        }

        /** A mono 16-bit PCM WAV file of [seconds] seconds at 8 kHz. */
        fun wav(seconds: Int): ByteArray {
            // Data bytes are 8000 samples per second times 2 bytes: 1 s gives 16000, a file of
            // 16044 bytes with the 44-byte header.
            val data = 8000 * 2 * seconds
            // ByteBuffer.allocate zero-fills, so the samples after the header are silence.
            return ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN).apply {
                // The RIFF size excludes its first 8 bytes: 36 + data.
                put("RIFF".toByteArray()); putInt(36 + data); put("WAVEfmt ".toByteArray())
                // fmt chunk of 16 bytes: PCM format 1, 1 channel, 8000 Hz, 16000 bytes per second,
                // 2-byte blocks, 16 bits per sample.
                putInt(16); putShort(1); putShort(1); putInt(8000); putInt(16000); putShort(2); putShort(16)
                put("data".toByteArray()); putInt(data)
            }.array()
        }
    }
}
