/*
 * Tests the player overlay that VrtPlayerUiController builds around a TestPlayer inside a
 * Robolectric activity. Player events are pushed with send, often after setting the player's time,
 * range or flags, and the test then reads the resulting view state; the other way round, clicks
 * and taps on views are checked against the player's fields. The main looper is idled wherever the
 * overlay posts delayed work, such as fading the controls or hiding seek labels. VideoTestConfig
 * is the one configuration passed with every event.
 */
package be.zaltator.player.ui

import be.zaltator.player.TestPlayer
import android.app.Activity
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import be.zaltator.mobile.lib.data.MediaInfo
import be.zaltator.mobile.lib.data.MediaServiceException
import be.zaltator.mobile.lib.data.Playlist
import be.zaltator.mobile.lib.data.PlaylistItem
import be.zaltator.mobile.lib.model.Env
import be.zaltator.mobile.lib.model.MediaType
import be.zaltator.mobile.lib.model.PlayerAuthentication
import be.zaltator.player.core.BaseVideoConfiguration
import be.zaltator.player.core.Configuration
import be.zaltator.player.core.EbaMediaSessionIds
import be.zaltator.player.core.EventHandler
import be.zaltator.player.core.MediaUri
import be.zaltator.player.core.PlaybackConfiguration
import be.zaltator.player.core.PlayerRange
import be.zaltator.player.core.RetryPlaybackController
import be.zaltator.player.core.UiConfiguration
import be.zaltator.player.core.VrtPlayerController
import be.zaltator.player.core.VrtPlayerEvent
import be.zaltator.player.core.VrtPlayerEvent.StateUpdated
import be.zaltator.player.core.VrtPlayerEvent.TimeUpdate
import be.zaltator.player.core.VrtPlayerState
import be.zaltator.player.ui.elements.DSIcon
import be.zaltator.player.ui.elements.ForwardBackwardButton
import be.zaltator.player.ui.elements.TopBottomButton
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A video configuration with defaults; the overlay reads its metadata and playback settings. */
class VideoTestConfig : BaseVideoConfiguration() {
    override val playbackConfiguration = PlaybackConfiguration()
    override val uiConfiguration = UiConfiguration()
    /**
     * Any path that fetches media info throws, so these tests only cover events sent to the
     * overlay directly.
     */
    override suspend fun mediaInfo(context: Context): MediaInfo = error("no media service in these tests")
    /**
     * Returns the same config and ignores the new token.
     */
    override fun updatedVideoIdentity(newVideoIdentityToken: String?) = this
    override val env: Env = Env.Production
    override val autoPlay = true
    override val userServicesIdentityToken: String? = null
    override val videoIdentityToken: String? = null
    override val context: Map<String, String?>? = null
    override val playerAuthentication: PlayerAuthentication? = null
    override val mediaType: MediaType = MediaType.Video
    override val mediaUri = MediaUri("vrtmediareference://clip")
    override val ad = null
    override val ebaDebuggerCode: String? = null
    override val shouldReactToOtherPlayers = true
    override val shouldLog = false
    /**
     * Each config instance gets fresh ids.
     */
    override val ebaMediaSessionIds = EbaMediaSessionIds.create()
    override val chromecastConfig = null
    override val clientCode: String? = null
    override val progressConfig = null
    override val metaData = null
}

@RunWith(RobolectricTestRunner::class)
class PlayerUiTest {
    /**
     * The same instance goes with every event, which lets the error test check that reloading
     * passes it back unchanged.
     */
    private val config = VideoTestConfig()
    private val player = TestPlayer(config)
    /**
     * setup creates, starts and resumes the activity before the controller builds its view.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Seeks 15 s forward and 10 s back; the forward and backward expectations below follow from
     * these values.
     */
    private val ui = VrtPlayerUiController(activity, player, CoroutineScope(Dispatchers.Main),
        UiConfiguration(seekForward = 15.0, seekBackward = 10.0), castButton = PlayerUiCastButton.Default {})

    init {
        // Putting the view in a window gives it a height, which tap uses to aim at the vertical
        // middle.
        activity.setContentView(ui.view)
        // With the default of 0 ms this runs only tasks already due.
        idle()
    }

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun <T : View> find(id: Int): T = ui.view.findViewById<T>(id)!!
    private fun text(id: Int) = find<TextView>(id).text.toString()
    private fun click(id: Int) = find<View>(id).performClick()
    /**
     * Sends a single ACTION_DOWN at x; two calls in a row count as a double tap on that side.
     */
    private fun tap(x: Float) = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, ui.view.height / 2f, 0)
        .also { ui.view.dispatchTouchEvent(it) }.recycle()

    @Test
    fun playerEventsDriveTheOverlay() {
        // The controller's view is the overlay itself, also once it is in a window.
        assertSame(ui.view, find<View>(R.id.container).parent)

        player.send(StateUpdated(VrtPlayerState.Play(600.0, false, false), config))
        // 300 ms lets the controls fade out once playback starts.
        idle(300)
        assertEquals(View.VISIBLE, find<View>(R.id.play_pause_large).visibility)
        assertEquals("Pauzeren", find<View>(R.id.play_pause_large).contentDescription)
        assertEquals(0f, find<View>(R.id.container).alpha) // controls hide once playing

        player.duration = 600.0
        player.time = 65.0
        player.send(TimeUpdate(65.0, 600.0, config))
        val bar = find<SeekBar>(R.id.seek_bar)
        // The bar works in whole seconds, and times are shown as mm:ss with a trailing space, so
        // 65 s gives 01:05.
        assertEquals(listOf(600, 65, "01:05 ", "10:00"), listOf(bar.max, bar.progress, text(R.id.current_time_text), text(R.id.duration_time_text)))

        // Trailer 0-20 s (skippable), ad 20-30 s (not skippable), then the programme.
        val playlist = Playlist(listOf(PlaylistItem("trailer", 20000, true), PlaylistItem("ad", 10000, false), PlaylistItem("standard", 570000, true)))
        val info = MediaInfo(null, "Clip", null, null, 600, null, null, null, null, emptyList(), playlist)
        player.send(StateUpdated(VrtPlayerState.Loaded(info, true), config))
        player.time = 5.0
        player.send(TimeUpdate(5.0, 600.0, config))
        // 5 s into the 20 s trailer leaves 20 - 5 = 15 s.
        assertEquals("Trailer: 15 sec.", text(R.id.ad_skip_text))
        assertTrue(find<View>(R.id.ad_skip_button).isVisible && bar.isVisible)
        player.time = 25.0
        player.send(TimeUpdate(25.0, 600.0, config))
        // At 25 s the ad, which cannot be skipped, hides the skip text, the seek bar and the cast
        // button.
        assertFalse(find<View>(R.id.ad_skip_text).isVisible || bar.isVisible || find<View>(R.id.media_route_button).isVisible)
        // After the ad the controls, the cast button among them, come back.
        player.time = 35.0
        player.send(TimeUpdate(35.0, 600.0, config))
        assertTrue(bar.isVisible && find<View>(R.id.media_route_button).isVisible)

        // Live: a 1000-1600 s window, 20 s from the live edge.
        player.isLivestream = true
        player.range = PlayerRange(1000.0, 1600.0)
        player.time = 1580.0
        player.send(TimeUpdate(1580.0, null, config))
        // The bar spans the window: max 1600 - 1000 = 600 and progress 1580 - 1000 = 580; the time
        // label shows the distance to the live edge, 1600 - 1580 = 20 s, as -00:20, and the
        // duration text is empty.
        assertEquals(listOf(600, 580, "-00:20 ", ""), listOf(bar.max, bar.progress, text(R.id.current_time_text), text(R.id.duration_time_text)))
        assertTrue(bar.isVisible && find<View>(R.id.live_indicator).isVisible && find<View>(R.id.live_indicator_dot).isEnabled)

        player.isCast = true
        player.send(StateUpdated(VrtPlayerState.Loaded(info, false), config))
        // While casting, the overlay shows the cast text over a background image and hides
        // picture-in-picture.
        assertTrue(find<View>(R.id.cast_text).isVisible && find<View>(R.id.background_img).isVisible)
        assertFalse(find<View>(R.id.pip_button).isVisible)
    }

    @Test
    fun userActionsReachThePlayer() {
        val info = MediaInfo(null, "Clip", null, null, 600, null, null, null, null, emptyList(), null)
        player.send(StateUpdated(VrtPlayerState.Loaded(info, false), config))
        // Loaded and then Pause, so the first click resumes and the second pauses again.
        player.send(StateUpdated(VrtPlayerState.Pause(0.0, 600.0, false), config))
        click(R.id.play_pause_large)
        assertFalse(player.isPaused)
        click(R.id.play_pause_large)
        assertTrue(player.isPaused)

        player.time = 100.0
        click(R.id.forward)
        click(R.id.forward)
        val forward = find<ForwardBackwardButton>(R.id.forward)
        val forwardLabel: View = forward.findViewById(R.id.label)
        // Two clicks chain: 100 + 15 + 15 = 130, and the label shows the total, +30 sec.
        assertEquals(listOf(130.0, "+30 sec", View.VISIBLE), listOf(player.time, forward.label, forwardLabel.visibility))
        idle(1500)
        // After 1.5 s the label is hidden but keeps its space.
        assertEquals(View.INVISIBLE, forwardLabel.visibility)

        click(R.id.backward)
        // The backward chain starts fresh: 130 - 10 = 120, labelled -10 sec.
        assertEquals(listOf(120.0, "-10 sec"), listOf(player.time, find<ForwardBackwardButton>(R.id.backward).label))

        // A double tap on the left half seeks back, continuing the backward chain.
        player.send(StateUpdated(VrtPlayerState.Pause(120.0, 600.0, false), config))
        // Lets the overlay settle after the state change before tapping.
        idle(300)
        tap(10f)
        tap(10f)
        // The double tap continues the chain: 120 - 10 = 110, and the label adds up to -20 sec.
        assertEquals(listOf(110.0, "-20 sec"), listOf(player.time, find<ForwardBackwardButton>(R.id.backward).label))

        player.isLivestream = true
        player.range = PlayerRange(1000.0, 1600.0)
        click(R.id.live_button)
        // Jumps to the end of the range, the live edge.
        assertEquals(1600.0, player.time, 0.0)

        click(R.id.restart_button)
        // Restart seeks to 0 even though the range set above starts at 1000.
        assertEquals(0.0, player.time, 0.0)

        click(R.id.mute_unmute_button)
        assertTrue(player.isMuted)
        // Once muted, the button shows the Volume icon.
        assertEquals(DSIcon.Volume, find<TopBottomButton>(R.id.mute_unmute_button).icon)
    }

    @Test
    fun errorViewShowsPlayerAndMediaServiceErrorsAndReloadsOnTap() {
        // single fails unless the overlay has exactly one error view as a direct child.
        val errorView = (ui.view as ViewGroup).children.filterIsInstance<PlayerErrorView>().single()
        player.send(VrtPlayerEvent.Error("Invalid location; required BE", config))
        // The player's location error maps to a Dutch message saying the video is only available
        // in Belgium, followed by a tap-to-retry hint.
        assertEquals("Deze video is enkel beschikbaar in België. Tik om opnieuw te proberen.", errorView.text.toString())
        assertTrue(errorView.isVisible)

        val retry = object : RetryPlaybackController { override fun retry(configuration: Configuration) {} }
        player.send(VrtPlayerEvent.MediaError(MediaServiceException(rawCode = "VIDEO_NOT_FOUND"), config, retry))
        // The not-found media error maps to a message with no retry hint.
        assertEquals("Deze video is helaas niet meer beschikbaar.", errorView.text.toString())

        errorView.performClick()
        // Tapping hides the view and loads the player again with the same config instance.
        assertFalse(errorView.isVisible)
        assertSame(config, player.loaded)
    }
}
