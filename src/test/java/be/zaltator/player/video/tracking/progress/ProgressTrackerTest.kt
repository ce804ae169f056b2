/*
 * Drives a real VrtAudioPlayer against a mock server that stands in for the resume server, the
 * media-reference and token services and the audio file, and checks how ProgressTracker stores
 * progress locally and mirrors it remotely. The server's dispatcher runs on its own thread and
 * records each resume-server request in uploads, which the test polls through idle and uploaded
 * until the expected request appears. The single test is one sequence whose steps build on each
 * other: resume from the server, saves on seek and pause, the local-versus-remote choice on
 * reload, completion, removal, a paged sync and signing out.
 */
package be.zaltator.player.video.tracking.progress

import android.content.ComponentName
import android.content.Intent
import androidx.media.MediaBrowserServiceCompat
import be.zaltator.login.core.VrtLogin
import be.zaltator.login.core.model.Result as LoginResult
import be.zaltator.login.userservices.model.Env as LoginEnv
import be.zaltator.login.userservices.model.VrtTokens
import be.zaltator.mobile.lib.model.Env
import be.zaltator.player.audio.AudioPlayerTest
import be.zaltator.player.audio.PlayerService
import be.zaltator.player.audio.RealMediaController
import be.zaltator.player.audio.SessionServer
import be.zaltator.player.audio.VrtAudioPlayer
import be.zaltator.player.audio.model.AudioConfiguration
import be.zaltator.player.core.EventHandlerFactoryRegistry
import be.zaltator.player.core.MediaUri
import be.zaltator.player.core.MetaData
import be.zaltator.player.core.ProgressConfig
import be.zaltator.player.video.tracking.progress.model.Error
import be.zaltator.player.video.tracking.progress.model.Success
import java.util.Collections
import kotlin.math.abs
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SessionServer::class, RealMediaController::class])
class ProgressTrackerTest {
    private val app = RuntimeEnvironment.getApplication()
    /** "METHOD path authorization body" of each resume-server request. */
    private val uploads: MutableList<String> = Collections.synchronizedList(mutableListOf())
    /**
     * Volatile because the server thread reads it into each point's updated stamp; setting it to 0
     * later makes the server's points older than any local progress.
     */
    @Volatile private var remoteUpdated = System.currentTimeMillis()
    /**
     * pct is the integer division of at by 3 against a total of 300, so 20 gives 6 and 299 gives
     * 99.
     */
    private fun point(id: String, at: Int) = """{"mediaId":"$id","at":$at.0,"total":300.0,"pct":${at / 3},"updated":$remoteUpdated}"""
    private fun json(body: String) = MockResponse().setHeader("Content-Type", "application/json").setBody(body)
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!
                // Only resume-server requests are recorded; the body is read here, so a GET shows
                // an empty body after the trailing space.
                if (path.startsWith("/resumePoints")) uploads += "${request.method} $path ${request.getHeader("Authorization")} ${request.body.readUtf8()}"
                return when {
                    path == "/long.wav" -> MockResponse().setHeader("Content-Type", "audio/wav").setBody(Buffer().write(AudioPlayerTest.wav(300)))
                    // Token answer whose expiry lies far ahead of the test run.
                    path == "/tokens" -> json("""{"vrtPlayerToken":"pt1","expirationDate":"2999-01-01T00:00:00Z"}""")
                    // Media reference ref-long resolves to a 300 000 ms audio item whose only
                    // target URL is the WAV served above.
                    path.startsWith("/videos/ref-long") -> json("""{"channelId":"c1","title":"Podcast","shortDescription":null,"posterImageUrl":null,"duration":300000,
                        "aspectRatio":null,"skinType":"audio","drm":null,"drmExpired":null,"targetUrls":[{"type":"hls","url":"${url("/long.wav")}"}],"playlist":null}""")
                    // The when takes its first match, so the item's GET is answered before the
                    // generic POST branch; any other POST, such as a progress upload, gets a point
                    // at 0.
                    path == "/resumePoints/ref-long" && request.method == "GET" -> json(point("ref-long", 20))
                    // Paging: the first page points on with next p2 and the second ends it with an
                    // empty next; ref-done at 299 of 300 counts as finished, so a sync keeps only
                    // ref-a and ref-b.
                    path == "/resumePoints" -> json("""{"items":[${point("ref-a", 30)}],"next":"p2"}""")
                    path == "/resumePoints?from=p2" -> json("""{"items":[${point("ref-b", 40)},${point("ref-done", 299)}],"next":""}""")
                    request.method == "POST" -> json(point("ref-long", 0))
                    else -> MockResponse().setResponseCode(204)
                }
            }
        }
    }
    private fun url(path: String) = server.url(path).toString()
    /**
     * All three service URLs of the environment point at the mock server.
     */
    private val env = Env.Local(url("/"), url("/"), url("/"))

    @After
    fun stop() {
        server.shutdown()
        // Login state is persisted, so signing out here keeps a later test from starting logged
        // in.
        VrtLogin.persistLoginComplete(LoginResult.UserCanceled())
    }

    /**
     * Waits through AudioPlayerTest.idle until done holds; the first lambda hands it the uploads
     * so far as text.
     */
    private fun idle(done: () -> Boolean) = AudioPlayerTest.idle({ "$uploads" }, done)

    /**
     * Iterating a synchronized list needs its lock, since the server thread may append meanwhile.
     */
    private fun uploaded(text: String) = synchronized(uploads) { uploads.any { text in it } }

    @Test
    fun tracksAudioProgressLocallyAndOnTheResumeServer() {
        // Sets the private musicServiceConnection field of the VrtAudioPlayer object to null by
        // reflection before this test's service is bound.
        VrtAudioPlayer::class.java.getDeclaredField("musicServiceConnection").apply { isAccessible = true }.set(VrtAudioPlayer, null)
        val service = Robolectric.buildService(PlayerService::class.java).create()
        // Any bindService call for PlayerService is answered with the binder of this test's
        // service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlayerService::class.java),
            service.get().onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
        VrtLogin.init(app, "air", url("/"), env = LoginEnv.Local(url("/"), url("/profiel")))
        // This access token is what every resume-server request carries as Bearer access-1.
        VrtLogin.persistLoginComplete(LoginResult.LoginComplete(VrtTokens("access-1", "Bearer", "r-1", 3600, "id-1", null, "openid"), null))
        val tracker = ProgressTracker(app, env = env, shouldLog = false)
        // Registered so the player builds a progress handler from the tracker; the finally block
        // removes it whatever happens.
        EventHandlerFactoryRegistry.add(tracker)
        val uri = MediaUri("vrtmediareference://ref-long")
        val config = AudioConfiguration(uri, metaData = MetaData(title = "Podcast"), env = env, autoPlay = false, progressConfig = ProgressConfig(shouldTrackProgress = true, shouldResumeFromProgress = true))
        try {
            VrtAudioPlayer.setup(app)
            // Nothing stored here: loading resumes from the server's 20 s, and that seek is not saved as progress
            VrtAudioPlayer.loadSourceWithContext(app, config)
            idle { VrtAudioPlayer.currentTime() == 20.0 }
            // Reading the server point is the only request so far: the resume seek to 20 was not
            // uploaded.
            assertEquals("GET /resumePoints/ref-long Bearer access-1 ", uploads.single())

            // A seek saves at once, locally and remotely; a pause too (its upload through the debounce)
            VrtAudioPlayer.setCurrentTime(30.0)
            idle { tracker.getProgress(uri)?.time == 30.0 }
            idle { uploaded("POST /resumePoints/ref-long Bearer access-1 {\"at\":30.0,\"total\":300.0,\"gdpr\":\"Podcast afgespeeld tot 30.0 seconden.\",\"platform\":\"app\",\"type\":null}") }
            VrtAudioPlayer.play()
            idle { VrtAudioPlayer.currentTime() >= 31.0 }
            VrtAudioPlayer.pause()
            // The pause saves the current time, at least 31, and that same value must appear as at
            // in an upload.
            idle { VrtAudioPlayer.isPaused && tracker.getProgress(uri)!!.time.let { it >= 31.0 && uploaded("\"at\":$it,") } }
            val paused = tracker.getProgress(uri)!!.time

            // Loading again stops the item (saving it); the newer local progress now wins over the older remote one
            remoteUpdated = 0
            VrtAudioPlayer.loadSourceWithContext(app, config)
            // Waits for the second GET and for the position to land within 0.5 s of the paused
            // time, which only the local point can give, since the server still answers 20.
            idle { uploads.count { it.startsWith("GET /resumePoints/ref-long ") } == 2 && abs(VrtAudioPlayer.currentTime() - paused) < 0.5 }
            assertEquals(listOf("ref-long"), tracker.getInProgressMediaIds())

            // Played to its end, the item is marked complete, and a CLOSE goes up at once
            VrtAudioPlayer.seekToEnd()
            VrtAudioPlayer.play()
            // At the end the time equals the total, 300.0, and the upload is typed close instead
            // of null.
            idle { tracker.getProgress(uri)!!.isComplete && uploaded("{\"at\":300.0,\"total\":300.0,\"gdpr\":\"Podcast afgespeeld tot 300.0 seconden.\",\"platform\":\"app\",\"type\":\"close\"}") }
            assertEquals(emptyList<String>(), tracker.getInProgressMediaIds())
            // Removal clears the local point at once, while the DELETE reaches the server
            // afterwards and so is waited for.
            tracker.removeProgress(uri)
            assertNull(tracker.getProgress(uri))
            idle { uploaded("DELETE /resumePoints/ref-long") }

            // A sync pages through the server's points and keeps those in progress
            assertSame(Success, runBlocking { tracker.syncAndSaveResumePoints() })
            assertEquals(setOf("ref-a", "ref-b"), tracker.getInProgressMediaIds().toSet())
            assertTrue(tracker.clearLocalProgress())
            assertEquals(emptyList<String>(), tracker.getInProgressMediaIds())
            // Signed out, there is nothing to sync with
            VrtLogin.persistLoginComplete(LoginResult.UserCanceled())
            assertEquals(Error("User is not logged in so no sync will be done"), runBlocking { tracker.syncAndSaveResumePoints() })
        } finally {
            EventHandlerFactoryRegistry.remove(tracker)
            VrtAudioPlayer.setup(app)
            service.destroy()
        }
    }
}
