package be.zaltator.player.audio

import android.app.Notification
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.media.MediaBrowserServiceCompat
import be.zaltator.player.audio.model.AudioConfiguration
import be.zaltator.player.core.Configuration
import be.zaltator.player.core.EventHandler
import be.zaltator.player.core.MediaUri
import be.zaltator.player.core.VrtPlayerEvent
import be.zaltator.player.core.VrtPlayerState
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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ServiceController

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SessionServer::class, RealMediaController::class])
class AudioPlayerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val events = mutableListOf<VrtPlayerEvent>()
    private val handler = object : EventHandler {
        override fun handle(event: VrtPlayerEvent, configuration: Configuration) { events += event }
    }
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                request.path!!.endsWith(".wav") -> MockResponse().setHeader("Content-Type", "audio/wav").setBody(Buffer().write(wav(1)))
                else -> MockResponse().setResponseCode(404)
            }
        }
    }
    private lateinit var service: ServiceController<PlayerService>

    @Before
    fun start() {
        shadowOf(app.packageManager).setPackagesForUid(android.os.Process.myUid(), app.packageName)
        VrtAudioPlayer::class.java.getDeclaredField("musicServiceConnection").apply { isAccessible = true }.set(VrtAudioPlayer, null)
        service = Robolectric.buildService(PlayerService::class.java).create()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, PlayerService::class.java),
            service.get().onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        )
        VrtAudioPlayer.addEventHandler(handler)
    }

    @After
    fun stop() {
        VrtAudioPlayer.removeEventHandler(handler)
        service.destroy()
        server.shutdown()
    }

    private fun idle(ms: Long = 0, until: () -> Boolean = { true }) {
        val end = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(if (ms > 0) 5 else 1)
        } while (!until() && System.currentTimeMillis() < end)
    }

    private fun states() = events.filterIsInstance<VrtPlayerEvent.StateUpdated>().map { it.state }

    @Test
    fun playsStreamUrlInForegroundService() {
        val config = AudioConfiguration(MediaUri(server.url("/a.wav").toString()))
        VrtAudioPlayer.loadSourceWithContext(app, config)
        idle { states().any { it is VrtPlayerState.Play } }
        assertTrue(states().toString(), states().any { it is VrtPlayerState.Play })
        val player = service.get().currentPlayer
        assertEquals(server.url("/a.wav").toString(), player.currentMediaItem?.localConfiguration?.uri.toString())
        val notification: Notification = shadowOf(service.get()).lastForegroundNotification
        assertEquals(917, shadowOf(service.get()).lastForegroundNotificationId)
    }

    companion object {
        /** A mono 16-bit PCM WAV file of [seconds] seconds at 8 kHz. */
        fun wav(seconds: Int): ByteArray {
            val data = 8000 * 2 * seconds
            return ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN).apply {
                put("RIFF".toByteArray()); putInt(36 + data); put("WAVEfmt ".toByteArray())
                putInt(16); putShort(1); putShort(1); putInt(8000); putInt(16000); putShort(2); putShort(16)
                put("data".toByteArray()); putInt(data)
            }.array()
        }
    }
}
