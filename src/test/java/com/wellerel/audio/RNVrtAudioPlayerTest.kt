/*
 * Drives the RNVrtAudioPlayer native module through StartedApp as the JS side would, then checks
 * the events sent back and the state of VrtAudioPlayer and VrtCastManager. A MockWebServer
 * dispatcher serves a generated WAV, a failing stream, token and media-reference JSON and a 404
 * error body, and records every request path in requests. The player answers asynchronously, so
 * each step waits with started.until for an event or a state before asserting. The After method
 * clears the process-wide handler and tracker registrations, the bound service and the server, so
 * that the next test starts with none of them.
 */
package com.wellerel.audio

import be.zaltator.player.audio.AudioPlayerTest.Companion.wav
import be.zaltator.player.audio.RealMediaController
import be.zaltator.player.audio.SessionServer
import be.zaltator.player.audio.VrtAudioPlayer
import be.zaltator.player.casting.VrtCastManager
import be.zaltator.player.core.EventHandlerFactoryRegistry
import be.zaltator.player.video.tracking.gemius.GemiusMediaTracker
import be.zaltator.radio.air.StartedApp
import be.zaltator.radio.air.bindPlayerService
import android.view.ViewGroup
import android.widget.ListView
import com.facebook.react.bridge.JavaOnlyMap
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** RNVrtAudioPlayer as JS drives it in the started app, playing from a local server. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SessionServer::class, RealMediaController::class])
class RNVrtAudioPlayerTest {
    /**
     * Every path the server receives, in arrival order and with its query string; tests check it
     * with containsAll and in, so the order is never asserted.
     */
    private val requests = mutableListOf<String>()
    /**
     * The ref1 JSON's targetUrls point back at this server's long.wav, so loading that media
     * reference ends in a request for /long.wav.
     */
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            // The full path is recorded before substringBefore('?') strips the query for routing,
            // so /videos/ref1?vrtPlayerToken=pt1&client= is answered as /videos/ref1, and
            // long.wav?one and long.wav?two both get the same WAV.
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.path!!.also { requests += it }.substringBefore('?')) {
                "/long.wav" -> MockResponse().setHeader("Content-Type", "audio/wav").setBody(Buffer().write(wav(300)))
                "/broken.wav" -> MockResponse().setResponseCode(500)
                "/videos/missing" -> json("""{"code":"VIDEO_NOT_FOUND","message":"Video not found"}""").setResponseCode(404)
                "/tokens" -> json("""{"vrtPlayerToken":"pt1","expirationDate":"2999-01-01T00:00:00Z"}""")
                "/videos/ref1" -> json("""{"channelId":"c1","title":"Journaal","shortDescription":null,"posterImageUrl":null,"duration":1000,
                    "aspectRatio":null,"skinType":"audio","drm":null,"drmExpired":null,"targetUrls":[{"type":"hls","url":"${url("long.wav")}"}],"playlist":null}""")
                else -> MockResponse().setResponseCode(404)
            }
        }
    }
    private fun json(body: String) = MockResponse().setHeader("Content-Type", "application/json").setBody(body)
    /**
     * With an empty path this gives the server root ending in a slash, which the tests use as the
     * air.local.services base.
     */
    private fun url(path: String) = server.url("/$path").toString()

    private val service = bindPlayerService()
    private val started = StartedApp()
    /**
     * The payload that onAudioLoading and onAudioPause must carry: the context map from config, as
     * a JavaOnlyMap.
     */
    private val page = JavaOnlyMap.from(mapOf("page" to "home"))
    /**
     * With autoPlay false, a load stops in the paused state and emits onAudioPause without any
     * play call.
     */
    private val config = mapOf("autoPlay" to false, "context" to mapOf("page" to "home"), "cimPlayerId" to "radio-player")

    /**
     * True once any recorded event has this name; each event is a pair of name and payload.
     */
    private fun heard(name: String) = started.events.any { it.first == name }
    private fun player(method: String, vararg args: Any?) = started.call("RNVrtAudioPlayer", method, *args)
    /**
     * The payload of the latest onPlaylistUpdate; last throws NoSuchElementException while no such
     * event has been recorded.
     */
    private fun playlistUpdate() = started.events.last { it.first == "onPlaylistUpdate" }.second as JavaOnlyMap

    @After
    fun stop() {
        // VrtAudioPlayer is reached through its type, not an instance, so this module stays
        // registered for later tests unless it is removed here.
        VrtAudioPlayer.removeEventHandler(started.js.getNativeModule("RNVrtAudioPlayer") as RNVrtAudioPlayer)
        // Removing the trackers keeps the count of exactly one GemiusMediaTracker, asserted after
        // loadUrl, true in every test.
        EventHandlerFactoryRegistry.factories.filterIsInstance<GemiusMediaTracker>().forEach(EventHandlerFactoryRegistry::remove)
        service.destroy()
        server.shutdown()
    }

    @Test
    fun loadUrlThenTransportEmitsTheAudioEvents() {
        player("initialize", mapOf("cimPlayerId" to "radio-player", "cimSection" to "radio"))
        player("loadUrl", url("long.wav"), config)
        started.until { heard("onAudioPause") }
        // The first onAudioLoading and the first onAudioPause both carry the page context.
        assertEquals(listOf(page, page), listOf("onAudioLoading", "onAudioPause").map { name -> started.events.first { it.first == name }.second })
        assertEquals(1, EventHandlerFactoryRegistry.factories.count { it is GemiusMediaTracker })

        player("play")
        started.until { heard("onAudioPlay") && heard("onAudioTimeUpdate") }
        val time = started.events.last { it.first == "onAudioTimeUpdate" }.second as JavaOnlyMap
        // long.wav is served from wav(300), so the reported duration must be 300 within 0.1, and
        // getDuration must return exactly the value in the event.
        assertEquals(300.0, time.getDouble("duration"), 0.1)
        assertEquals(time.getDouble("duration"), started.answer("RNVrtAudioPlayer", "getDuration"))
        player("seekTo", 100)
        player("seekBy", 20)
        // seekBy is relative: 100 plus 20 gives 120, and playback goes on, so the wait is for at
        // least 120.
        started.until { VrtAudioPlayer.currentTime() >= 120 }
        player("setPlaybackSpeed", 1.5)
        started.until { VrtAudioPlayer.playbackSpeed == 1.5 }
        player("pause")
        // Time updates can keep arriving, so they are skipped: the latest other audio event must
        // be the pause.
        started.until { started.events.last { it.first.startsWith("onAudio") && it.first != "onAudioTimeUpdate" }.first == "onAudioPause" }
        player("stop")
        // After stop, onAudioEmptyState must be the very last event of all.
        started.until { started.events.last().first == "onAudioEmptyState" }
    }

    @Test
    fun mediaReferenceAndPlaylist() {
        // Points the service lookups at the mock server, so the env local load fetches /tokens and
        // /videos/ref1 from it.
        System.setProperty("air.local.services", url(""))
        player("initialize", mapOf<String, Any>())
        player("loadMediaReference", "ref1", config + ("env" to "local"))
        // paused comes while the player still buffers (no autoplay), before the stream is asked for
        started.until { heard("onAudioPause") && "/long.wav" in requests }
        assertEquals("vrtmediareference://ref1", VrtAudioPlayer.configuration?.mediaUri?.rawUri)
        // The token pt1 from /tokens must come back as vrtPlayerToken on the videos request.
        assertTrue(requests.containsAll(listOf("/tokens", "/videos/ref1?vrtPlayerToken=pt1&client=", "/long.wav")))

        // Items differ only in the query, which the dispatcher ignores, so each plays the same WAV
        // yet can be told apart by the end of rawUri.
        val item = { name: String -> mapOf("source" to url("long.wav?$name"), "sourceType" to "StreamURL", "config" to mapOf("autoPlay" to false)) }
        player("loadUrl", url("long.wav?one"), config)
        started.until { VrtAudioPlayer.configuration?.mediaUri?.rawUri?.endsWith("one") == true }
        player("setPlaylist", mapOf("items" to listOf(item("one"), item("two"))), false)
        player("nextTrack")
        // From index 0, nextTrack moves to item two at index 1.
        started.until { VrtAudioPlayer.configuration?.mediaUri?.rawUri?.endsWith("two") == true && playlistUpdate().getInt("index") == 1 }
        player("previousTrack")
        started.until { VrtAudioPlayer.configuration?.mediaUri?.rawUri?.endsWith("one") == true && playlistUpdate().getInt("index") == 0 }
        // Exactly these two track events, in this order; no other emitted event name ends with
        // Track.
        assertEquals(listOf("onAudioNextTrack", "onAudioPreviousTrack"), started.events.map { it.first }.filter { it.endsWith("Track") })
        // Numbers reach JS as doubles: with 2 items at index 0, there is a next item and no
        // previous one.
        assertEquals(mapOf("count" to 2.0, "index" to 0.0, "hasNext" to true, "hasPrevious" to false), playlistUpdate().toHashMap())
        player("setAutoPlayNextTrack", true)
        assertTrue(VrtAudioPlayer.autoPlayNextTrack == true)
        player("clearPlaylist")
        started.until { playlistUpdate().getInt("count") == 0 }
    }

    @Test
    fun loadErrorsReachJs() {
        fun errors() = started.events.filter { it.first == "onAudioError" }.map { (it.second as JavaOnlyMap).getString("error")!! }
        System.setProperty("air.local.services", url(""))
        player("initialize", mapOf<String, Any>())
        player("loadUrl", url("broken.wav"), config)
        // broken.wav answers 500, which must produce exactly one error event.
        started.until { errors().size == 1 }
        player("loadMediaReference", "missing", config + ("env" to "local"))
        started.until { errors().size == 2 }
        assertTrue(errors()[0], errors()[0].endsWith("Source error"))
        // The message from the 404 JSON body reaches JS unchanged.
        assertEquals("Video not found", errors()[1])
    }

    @Test
    fun castButtonMovesThePlayingAudioToTheDeviceAndBack() {
        player("initialize", mapOf<String, Any>())
        // Here autoPlay is true, so onAudioPlay arrives without a play call.
        player("loadUrl", url("long.wav"), config + ("autoPlay" to true))
        started.until { heard("onAudioPlay") }
        (started.js.createView("CastButton", emptyMap<String, Any>()) as ViewGroup).getChildAt(0).performClick()
        val devices = ShadowDialog.getLatestDialog().findViewById<ListView>(android.R.id.list)
        // Picks the entry at position 1 of the chooser list; the chooser selects that route and
        // dismisses itself.
        devices.performItemClick(devices, 1, 1)
        // Casting pauses local playback, and the cast media's contentId is the same local stream
        // URL.
        started.until { VrtCastManager.instance.mediaInfo != null && VrtAudioPlayer.isPaused }
        assertTrue(VrtCastManager.instance.isConnected)
        assertEquals(url("long.wav"), VrtCastManager.instance.mediaInfo!!.contentId)

        VrtCastManager.instance.endCastSession(true)
        // Ending the cast session must resume local playback and leave the cast manager
        // disconnected.
        started.until { !VrtAudioPlayer.isPaused }
        assertTrue(VrtCastManager.instance.isDisconnected)
    }
}
