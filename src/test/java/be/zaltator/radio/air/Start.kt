/*
 * Walks the app's start the way JS would: EBA set-up and a page impression, the consent screen,
 * then playback of a served WAV, printing each answer. A MockWebServer serves the audio and a PNG
 * cover, and the walk waits on the host's events and on the player notification before reading
 * what was requested.
 */
package be.zaltator.radio.air

import android.app.Notification
import android.app.NotificationManager
import be.zaltator.eba.Collector
import be.zaltator.player.audio.AudioPlayerTest.Companion.wav
import be.zaltator.player.audio.RealMediaController
import be.zaltator.player.audio.SessionServer
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/**
 * The program's start (README): Robolectric creates MainApplication from the manifest and launches
 * MainActivity, which starts the React host; then this does the JS side's part at start, and prints
 * what the modules answer (the host prints what they emit). Not part of the tests: run it with
 * `mvn -B test -Dtest=Start`. The EBA collector and the stream are served on this machine.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SessionServer::class, RealMediaController::class])
class Start {
    @Test
    fun start() {
        val collector = Collector()
        val stream = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                // Any .png path gets a 24 by 24 RGB image encoded on the fly, giving the
                // notification artwork to load; every other path gets WAV audio.
                override fun dispatch(request: RecordedRequest) = if (request.path!!.endsWith(".png")) MockResponse().setBody(Buffer().write(
                    ByteArrayOutputStream().also { ImageIO.write(BufferedImage(24, 24, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()))
                else MockResponse().setHeader("Content-Type", "audio/wav").setBody(Buffer().write(wav(60)))
            }
        }
        bindPlayerService()
        val js = StartedApp()
        fun notification() = shadowOf(js.app.getSystemService(NotificationManager::class.java)).activeNotifications.firstOrNull()?.notification

        // The plugin list is passed as a JSON array string.
        js.call("VrtEBA", "createDefault", "air", "dev", """["VrtConsentsPlugin"]""", "vrt")
        js.call("VrtEBA", "trackPageImpression", "home", "radio", "vrt", "vrt", "home")
        println("VrtEBA.getSessionInstance -> ${js.answer("VrtEBA", "getSessionInstance")}")
        println("EBA collector got ${collector.next()?.schema}")

        js.call("AirVrtConsents", "initConsents")
        println("AirVrtConsents.initConsents -> opened ${shadowOf(js.app).nextStartedActivity?.component?.shortClassName}")

        js.call("RNVrtAudioPlayer", "initialize", mapOf("cimPlayerId" to "air", "cimSection" to "radio"))
        js.call("RNVrtAudioPlayer", "loadUrl", stream.url("/radio.wav").toString(),
            mapOf("context" to mapOf("page" to "home"), "metaData" to mapOf("title" to "Radio 1", "image" to stream.url("/radio.png").toString())))
        // Playback has started once the first time update reaches JS.
        js.until { js.events.any { it.first == "onAudioTimeUpdate" } }
        println("RNVrtAudioPlayer.getDuration -> ${js.answer("RNVrtAudioPlayer", "getDuration")}")
        // The artwork loads apart from the audio, so this waits until the notification carries a
        // large icon.
        js.until { notification()?.extras?.get(Notification.EXTRA_LARGE_ICON) != null }
        // takeRequest blocks for each request in turn; the sequence skips the image requests until
        // the WAV one.
        val streamRequest = generateSequence { stream.takeRequest() }.first { it.path == "/radio.wav" }
        println("Stream requested with User-Agent: ${streamRequest.getHeader("User-Agent")}")
        println("Player notification: ${notification()!!.extras.getString(Notification.EXTRA_TITLE)}, with artwork")

        stream.shutdown()
        collector.close()
    }
}
