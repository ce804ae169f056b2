/*
 * Checks the video side of the player under Robolectric: a player error passing through
 * TheoEventListenerProxy, the turning of MediaInfo into a player SourceDescription and its
 * live-restart rewrite, the ad-tag lookup in VideoAds, and the Gemius tracker's mapping of player
 * events to stream hits. The tests share only the application and a fixed playlist, and each
 * builds its own configuration. The Gemius test reads its results back from the SDK's log, so it
 * clears that log once the handler exists and counts only what its event list produces.
 */
package be.zaltator.player.video

import android.app.Activity
import android.os.Looper
import be.zaltator.mobile.lib.data.MediaInfo
import be.zaltator.mobile.lib.data.Playlist
import be.zaltator.mobile.lib.data.PlaylistItem
import be.zaltator.mobile.lib.data.TargetUrl
import be.zaltator.mobile.lib.data.TargetUrlType
import be.zaltator.mobile.lib.data.enhancePlaylist
import be.zaltator.player.TestPlayer
import be.zaltator.player.core.Ad
import be.zaltator.player.core.AnalyticsEvent
import be.zaltator.player.core.MediaUri
import be.zaltator.player.core.MetaData
import be.zaltator.player.core.VrtPlayerEvent
import be.zaltator.player.core.VrtPlayerState
import be.zaltator.player.video.model.VideoConfiguration
import be.zaltator.player.video.model.toSourceDescription
import be.zaltator.player.video.model.updateLiveStartTimestamp
import be.zaltator.player.video.tracking.gemius.GemiusMediaTracker
import be.zaltator.player.video.valsafen.TheoEventListenerProxy
import com.gemius.sdk.Config
import com.gemius.sdk.audience.AudienceConfig
import com.pelmeria.RuntimeHelper
import com.valsafen.android.api.ValsaFenConfig
import com.valsafen.android.api.ValsaFenView
import com.valsafen.android.api.error.ErrorCode
import com.valsafen.android.api.error.ValsaFenException
import com.valsafen.android.api.source.SourceDescription
import com.valsafen.android.api.source.SourceType
import com.valsafen.android.api.source.TypedSource
import com.valsafen.android.api.source.drm.preintegration.VudrmDRMConfiguration
import okhttp3.HttpUrl.Companion.toHttpUrl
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
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class VideoTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Shared by every mediaInfo below; the source test expects it in the source metadata only in
     * its enhancePlaylist() form.
     */
    private val playlist = Playlist(listOf(PlaylistItem("ad", 30_000, true), PlaylistItem("standard", 60_000, false)))

    /**
     * Builds a fixed item with an image, an HLS and a DASH target URL (HLS listed first) and the
     * shared playlist; callers vary only the duration in milliseconds, the DRM token and the skin
     * type.
     */
    private fun mediaInfo(duration: Int?, drm: String?, skinType: String = "vod") = MediaInfo("c1", "Journaal", null, "https://img.test/orig/p.jpg",
        duration, null, skinType, drm, null, listOf(TargetUrl(TargetUrlType("hls"), "https://cdn.test/v.m3u8"), TargetUrl(TargetUrlType("mpeg_dash"), "https://cdn.test/v.mpd")), playlist)

    @Test
    fun proxyTurnsThePlayersLicenceRefusalIntoAnErrorEvent() {
        RuntimeHelper.initRuntime(app)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = ValsaFenView(activity, ValsaFenConfig.Builder().build())
        activity.setContentView(view)
        val config = VideoConfiguration(MediaUri("http://localhost/clip.mp4"))
        val events = mutableListOf<VrtPlayerEvent>()
        // The proxy listens on the player and hands each event it produces, tagged with config, to
        // this list.
        TheoEventListenerProxy(view.player, config).addListener { events += it }

        // Setting the source starts loading; the test expects the player here to refuse it with a
        // licence error rather than play the local clip.
        view.player.source = SourceDescription.Builder(TypedSource.Builder("http://localhost/clip.mp4").type(SourceType.MP4).build()).build()
        // Player callbacks are posted to the main looper, which Robolectric runs only when idled;
        // without this the event list would still be empty.
        shadowOf(Looper.getMainLooper()).idle()

        val error = events.filterIsInstance<VrtPlayerEvent.Error>().single()
        assertEquals(ErrorCode.LICENSE_ERROR, (error.exception as ValsaFenException).code)
        // The error text is the exception's own message, and the configuration is the very
        // instance handed to the proxy.
        assertEquals(error.exception!!.message, error.error)
        assertSame(config, error.configuration)
        view.onDestroy()
    }

    @Test
    fun mediaInfoBecomesASourceDescriptionAndLiveRestartSetsTheStartOnEverySource() {
        val source = mediaInfo(60_000, "drm-token").toSourceDescription(app, null, Ad("https://ads.test/vast.xml"))
        // The order is swapped against the target URLs: DASH comes first and HLS second, each with
        // its matching SourceType.
        assertEquals(listOf("https://cdn.test/v.mpd", "https://cdn.test/v.m3u8"), source.sources.map { it.src })
        assertEquals(listOf(SourceType.DASH, SourceType.HLS), source.sources.map { it.type })
        // A DRM token gives every source a DRM configuration; the null-token case below gives
        // none.
        assertTrue(source.sources.all { it.drm is VudrmDRMConfiguration })
        // The poster is taken from the media info's image URL, rewritten to a width-specific path.
        assertTrue(source.poster.startsWith("https://img.test/native_mobile_width"))
        assertEquals("https://ads.test/vast.xml", source.ads.single().src)
        assertEquals(playlist.enhancePlaylist(), source.metadata.data["playlist"])

        // Too short for ads, no DRM token, and the metadata's image wins over the poster
        val short = mediaInfo(29_999, null).toSourceDescription(app, MetaData(image = "https://img.test/own.jpg"), Ad("https://ads.test/vast.xml"))
        // At 60 000 ms the ad is kept and at 29 999 ms it is dropped, so the length check lies
        // between those two values.
        assertTrue(short.ads.isEmpty())
        assertTrue(short.sources.all { it.drm == null })
        assertEquals("https://img.test/own.jpg", short.poster)

        // The restart rewrites only the source URLs, adding the same timestamp string to each as
        // its t query parameter; DRM, type, ads and poster carry over unchanged.
        val restarted = source.updateLiveStartTimestamp("2024-05-01T10:00:00Z")
        assertEquals(listOf("2024-05-01T10:00:00Z", "2024-05-01T10:00:00Z"), restarted.sources.map { it.src.toHttpUrl().queryParameter("t") })
        assertEquals(source.sources.map { it.drm to it.type }, restarted.sources.map { it.drm to it.type })
        assertEquals(source.ads, restarted.ads)
        assertEquals(source.poster, restarted.poster)
    }

    @Test
    fun videoAdsProvidesTheAdTagOfAnAd() {
        assertEquals("https://ads.test/vmap.xml", VideoAds.provide(Ad("https://ads.test/vmap.xml"))!!.src)
        assertNull(VideoAds.provide(null))
    }

    @Test
    fun gemiusTrackerTurnsPlayerEventsIntoStreamEvents() {
        // The app info and script identifier set here reappear in the prefix of every logged hit.
        Config.setAppInfo("be.zaltator.radio.air", "1.0")
        AudienceConfig.getSingleton().scriptIdentifier = "script-1"
        val config = VideoConfiguration(MediaUri("vrtmediareference://ref-1"), metaData = MetaData(title = "Journaal", analyticsReference = "prog-1"))
        // isAudio makes the program report type AUDIO; TestPlayer supplies the configuration the
        // handler is created for.
        val handler = GemiusMediaTracker(playerId = "player-1", section = "nieuws", isAudio = true).create(app, TestPlayer(config))
        ShadowLog.clear()
        // Traced: the first Play is ignored since nothing is loaded; Loaded sends the program with
        // 120 000 ms as duration=120, channel c1 and the section, and the next Play reports PLAY
        // at 0 with autoPlay=true; the TimeUpdate logs nothing but gives Buffering its position,
        // 12.4 logged as 12; SeekEnd, Pause and Closed report 60, 61 and 61, and the Play after
        // Closed is dropped.
        listOf(
            VrtPlayerEvent.StateUpdated(VrtPlayerState.Play(120.0, false, false), config), // nothing loaded yet
            VrtPlayerEvent.StateUpdated(VrtPlayerState.Loaded(mediaInfo(120_000, null), true), config),
            VrtPlayerEvent.StateUpdated(VrtPlayerState.Play(120.0, false, false), config),
            VrtPlayerEvent.TimeUpdate(12.4, 120.0, config),
            VrtPlayerEvent.StateUpdated(VrtPlayerState.Buffering(config), config),
            VrtPlayerEvent.Analytics(AnalyticsEvent.SeekEnd(60.0, 120.0), config),
            VrtPlayerEvent.StateUpdated(VrtPlayerState.Pause(61.0, 120.0, false), config),
            VrtPlayerEvent.StateUpdated(VrtPlayerState.Closed(61.0, 120.0, false), config),
            VrtPlayerEvent.StateUpdated(VrtPlayerState.Play(120.0, false, false), config), // closed
        ).forEach { handler.handle(it, config) }

        // Common prefix of every expected hit: endpoint, app info, script identifier and player
        // id.
        val hit = "https://gabe.hit.gemius.pl [be.zaltator.radio.air 1.0] stream script-1 player-1"
        assertEquals(listOf(
            "$hit program prog-1 name=Journaal duration=120 type=AUDIO {section=nieuws, channel=c1}",
            "$hit event prog-1 PLAY 0 autoPlay=true",
            "$hit event prog-1 BUFFER 12 autoPlay=null",
            "$hit event prog-1 SEEK 60 autoPlay=null",
            "$hit event prog-1 PAUSE 61 autoPlay=null",
            "$hit event prog-1 CLOSE 61 autoPlay=null",
        ), ShadowLog.getLogsForTag("GemiusSdk").map { it.msg })
    }
}
