/*
 * Exercises the cast layer under Robolectric: the singleton VrtCastManager is set up against a
 * running activity, sessions start when a MediaRouter route is selected, and every VrtCastEvent
 * the manager emits is collected in order. Tests cover how the app lifecycle gates session events,
 * how receiver media status turns into events, how VrtCastPlayerController builds its load request
 * and drives the receiver, device connection with the skin message, and the cast button's dialogs.
 * Each test starts from the state set in startApp and must leave no session or handler behind.
 */
package be.zaltator.player.casting

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Looper
import android.widget.ListView
import androidx.mediarouter.app.MediaRouteChooserDialog
import androidx.mediarouter.app.MediaRouteControllerDialog
import androidx.mediarouter.media.MediaRouter
import be.zaltator.mobile.lib.model.Env
import be.zaltator.mobile.lib.model.MediaType
import be.zaltator.mobile.lib.model.PlayerAuthentication
import be.zaltator.player.casting.VrtCastEvent.*
import be.zaltator.player.casting.controllers.VrtCastPlayerController
import be.zaltator.player.core.*
import be.zaltator.radio.air.startProcess
import com.google.android.gms.cast.*
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.common.images.WebImage
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CastingTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Tests compare this whole list, so any extra, missing or reordered event fails them.
     */
    private val events = mutableListOf<VrtCastEvent>()
    private val handler = object : VrtCastEventHandler { override fun handle(event: VrtCastEvent) { events += event } }
    /**
     * Drives the activity lifecycle: pause and stop send the app to the background, start and
     * resume bring it back.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java)
    /**
     * A getter, so each use reads the current instance instead of one captured before setup ran.
     */
    private val manager get() = VrtCastManager.instance

    @Before fun startApp() {
        startProcess()
        activity.setup() // the app is started before setup, so the manager's onStart comes at once
        VrtCastManager.setup(app)
        // Added after setup, so events starts empty in every test.
        manager.addEventHandler(handler)
    }

    @After fun stopApp() {
        // The manager is a singleton, so its session and handler are cleared here or they would
        // carry into the next test.
        manager.endCastSession(true)
        manager.removeEventHandler(handler)
        activity.pause().stop().destroy()
        idle(1000)
    }

    /**
     * Advances the main looper clock by ms and runs every task due by then.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * Throws if no route has that name; the tests assert right after selecting, so session events
     * arrive without idling.
     */
    private fun connect(name: String) = MediaRouter.getInstance(app).routes.first { it.name == name }.select()

    @Test fun setupListensToSessionsWhileTheAppIsStarted() {
        connect("Living room TV")
        assertEquals(listOf(SessionStarting, SessionStarted), events)
        assertTrue(manager.isConnected)
        activity.pause().stop()
        idle(1000)
        // Once the app is in the background the manager reports disconnected, although the route
        // stays selected.
        assertTrue(manager.isDisconnected)
        manager.endCastSession(true)
        connect("Kitchen speaker")
        // A session started while the app is stopped produces no events, so only the two from the
        // first connect remain.
        assertEquals(2, events.size)
        activity.start().resume()
        // On resume the manager picks up the session that is already running.
        assertTrue(manager.isConnected)
        manager.endCastSession(true)
        assertEquals(listOf(SessionEnding, SessionEnded), events.drop(2))
    }

    @Test fun sessionEventsCarryReceiverStatusMediaInfoAndProgress() {
        connect("Living room TV")
        // mediaReference becomes MediaUri.Vrt, product the first field, and the two analytics ids
        // the last two fields of the expected VrtCastMediaInfo.
        val customData = JSONObject("""{"id":{"mediaReference":"ref-1"},"product":"radio1",
            "analytics":{"session":{"mediaSessionId":"ucr-1","originalMediaSessionId":"orig-1"}}}""")
        val metadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK).apply {
            putString(MediaMetadata.KEY_TITLE, "Song")
            addImage(WebImage(Uri.parse("https://img.test/song.jpg")))
        }
        manager.remoteMediaClient!!.load(MediaInfo.Builder("ref-1").setContentType("audio/mpeg").setMetadata(metadata)
            .setCustomData(customData).build(), MediaLoadOptions.Builder().build())
        idle(1000)
        val info = VrtCastMediaInfo("radio1", null, MetaData(title = "Song", image = "https://img.test/song.jpg"),
            MediaUri.Vrt("ref-1"), ChromecastMediaType.AUDIO, "orig-1", "ucr-1")
        // One load yields Loading, the media info, Playing and one progress update, all carrying
        // the same info.
        assertEquals(listOf(SessionStarting, SessionStarted,
            RemoteMediaClientStateUpdated(VrtRemoteMediaClientState.Loading, info), RemoteMediaClientMediaInfoUpdated(info),
            RemoteMediaClientStateUpdated(VrtRemoteMediaClientState.Playing, info), ProgressUpdate(1000.0, 0.0, info)), events)
        manager.remoteMediaClient!!.stop()
        // Stopping is reported as Closed at once, without idling.
        assertEquals(RemoteMediaClientStateUpdated(VrtRemoteMediaClientState.Closed, info), events.last())
    }

    @Test fun castControllerLoadsTheSourceAndControlsTheReceiver() {
        connect("Living room TV")
        val controller = VrtCastPlayerController(config())
        // A time set before the receiver plays is sought to once it does.
        controller.setCurrentTime(30.0)
        controller.loadSource(controller.configuration)
        val client = manager.remoteMediaClient!!
        // Reads back 30 right after loadSource, before any idling.
        assertEquals(30.0, controller.currentTime(), 0.0)
        val media = client.mediaInfo!!
        assertEquals("https://stream.test/a.mp3", media.contentId)
        assertEquals("Title", media.metadata!!.getString(MediaMetadata.KEY_TITLE))
        assertEquals("https://img.test/1.jpg", media.metadata!!.images[0].url.toString())
        val message = client.loadOptions.customData
        // The load options carry the same JSON as the media's own custom data.
        assertEquals(media.customData.toString(), message.toString())
        // The env URL from the config is sent without its trailing slash.
        assertEquals("http://localhost:1/media", message.getString("aggregatorUrl"))
        assertEquals("client", message.getString("clientCode"))
        assertEquals("Living room TV", message.getString("deviceName"))
        // AUDIO comes from MediaType.Audio, and the original session id is the first value given
        // to EbaMediaSessionIds.
        assertEquals("AUDIO", message.getString("mediaType"))
        assertEquals("orig", message.getString("ebaOriginalMediaSessionId"))
        assertEquals("https://ads.test/vast.xml", message.getJSONArray("advertisements").getJSONObject(0).getString("sources"))
        // The startTime of 5000 in chromecastConfig is passed unchanged as the play position.
        assertEquals(5000L, client.loadOptions.playPosition)
        assertTrue(client.isPlaying)
        controller.togglePlayPause()
        assertTrue(controller.isPaused)
        controller.setCurrentTime(12.5)
        // 12.5 minus 2.5 gives 10.0.
        controller.seekBy(-2.5)
        assertEquals(10.0, controller.currentTime(), 0.0)
        controller.volume = 0.5f
        controller.isMuted = true
        controller.playbackSpeed = 1.5
        assertEquals(Triple(0.5f, true, 1.5), Triple(controller.volume, controller.isMuted, controller.playbackSpeed))
        val tracks = listOf(MediaTrack.Builder(1, MediaTrack.TYPE_AUDIO).build(), MediaTrack.Builder(2, MediaTrack.TYPE_TEXT).build())
        // Loads a second media straight through the client, with audio track 1 and text track 2,
        // then activates only the audio track.
        client.load(MediaInfo.Builder("video").setMediaTracks(tracks).build(), MediaLoadOptions.Builder().build())
        client.setActiveMediaTracks(longArrayOf(1))
        // The first toggle adds text track 2 beside the active audio track; the second removes it
        // and leaves track 1 active.
        controller.toggleTextTracks()
        assertArrayEquals(longArrayOf(1, 2), client.mediaStatus!!.activeTrackIds)
        controller.toggleTextTracks()
        assertArrayEquals(longArrayOf(1), client.mediaStatus!!.activeTrackIds)
    }

    @Test fun managerConnectsEndsAndSendsTheSkin() {
        // Connects by device id without selecting a route; id 1 is a speaker that cannot cast
        // video, id 0 can, and an unknown id throws.
        manager.connectToDevice("cast-device-1", app)
        assertEquals("Kitchen speaker", manager.deviceFriendlyName())
        assertFalse(manager.canCastVideo())
        manager.applyCastSkin(ChromecastSkin.KETNET)
        // single fails unless applying the skin sent exactly one message.
        val sent = CastContext.getSharedInstance(app).sessionManager.currentCastSession!!.sentMessages.single()
        assertEquals("urn:x-cast:be.zaltator.cast.skin", sent.namespace)
        val json = JSONObject(sent.message)
        // The skin goes out as the lowercase enum name together with the connected device's
        // friendly name.
        assertEquals(listOf("ketnet", "Kitchen speaker"), listOf(json.getString("skin"), json.getString("deviceName")))
        manager.connectToDevice("cast-device-0", app)
        assertTrue(manager.canCastVideo())
        assertThrows(Exception::class.java) { manager.connectToDevice("cast-device-9", app) }
        manager.endCastSession(true)
        assertTrue(manager.isDisconnected)
        // Ending the session reports SessionEnded last.
        assertEquals(SessionEnded, events.last())
    }

    @Test fun castButtonOpensTheChooser() {
        val button = VrtCastButton(activity.get())
        // The button uses the cast context's merged selector, so its chooser lists the cast
        // routes.
        assertEquals(CastContext.getSharedInstance(app).mergedSelector, button.routeSelector)
        button.performClick()
        val chooser = ShadowDialog.getLatestDialog() as MediaRouteChooserDialog
        val list = chooser.findViewById<ListView>(android.R.id.list)!!
        assertEquals(listOf("Living room TV", "Kitchen speaker"), (0 until list.count).map { list.adapter.getItem(it).toString() })
        // Position 1 is the second route in the list order asserted above.
        list.performItemClick(list, 1, 1)
        assertEquals("Kitchen speaker", manager.deviceFriendlyName())
        // Once a route is connected, the same button opens the controller dialog instead of the
        // chooser.
        button.performClick()
        assertTrue(ShadowDialog.getLatestDialog() is MediaRouteControllerDialog)
    }

    /**
     * Supplies what the controller reads when loading: env, media URI, metadata, ad, session ids,
     * start time and client code; mediaInfo throws, so any fetch from the media service fails the
     * test.
     */
    private fun config() = object : Configuration() {
        override suspend fun mediaInfo(context: Context) = throw UnsupportedOperationException()
        override fun updatedVideoIdentity(newVideoIdentityToken: String?) = this
        override val env = Env.Local("http://localhost:1/media/", "", "")
        override val autoPlay = true
        override val userServicesIdentityToken = "id-token"
        override val videoIdentityToken: String? = null
        override val context: Map<String, String?>? = null
        override val playerAuthentication: PlayerAuthentication? = null
        override val mediaType: MediaType = MediaType.Audio
        override val mediaUri: MediaUri = MediaUri.Stream("https://stream.test/a.mp3")
        override val ad = Ad("https://ads.test/vast.xml")
        override val ebaDebuggerCode: String? = null
        override val shouldReactToOtherPlayers = false
        override val shouldLog = false
        override val ebaMediaSessionIds = EbaMediaSessionIds("orig", "current")
        override val chromecastConfig = ChromecastConfig(startTime = 5000)
        override val clientCode = "client"
        override val progressConfig: ProgressConfig? = null
        override val metaData = MetaData(title = "Title", image = "https://img.test/1.jpg")
    }
}
