/*
 * Tests the media library's HTTP clients against a MockWebServer whose dispatcher records every
 * request and answers by path. It serves a token endpoint, a video endpoint with an age-restricted
 * variant, and a now-on-air endpoint for one channel. The recorded requests let tests assert call
 * order, bodies and headers. The other tests check pure helpers: player-info JWT signing, user
 * agent and image profile URLs, stream order, playlist timing and date serializers.
 */
package be.zaltator.mobile.lib

import android.os.Build
import android.os.Parcel
import be.zaltator.mobile.lib.data.MediaInfo
import be.zaltator.mobile.lib.data.MediaServiceException
import be.zaltator.mobile.lib.data.MetaPlaylistItem
import be.zaltator.mobile.lib.data.MetaPlaylistItemType
import be.zaltator.mobile.lib.data.Playlist
import be.zaltator.mobile.lib.data.PlaylistItem
import be.zaltator.mobile.lib.data.TargetUrl
import be.zaltator.mobile.lib.data.TargetUrlType
import be.zaltator.mobile.lib.data.Token
import be.zaltator.mobile.lib.data.Window
import be.zaltator.mobile.lib.data.enhancePlaylist
import be.zaltator.mobile.lib.ext.nearestImageProfile
import be.zaltator.mobile.lib.model.Env
import be.zaltator.mobile.lib.model.PlayerAuthentication
import be.zaltator.mobile.lib.util.UserAgentUtil
import be.zaltator.mobile.lib.util.createPlayerInfoJwt
import io.jsonwebtoken.Jwts
import io.jsonwebtoken.security.Keys
import java.util.Date
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MobileLibTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Appended by the dispatcher in arrival order, so tests can assert the exact sequence of
     * paths.
     */
    private val requests = mutableListOf<RecordedRequest>()
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests += request
                val path = request.path!!
                return when {
                    // The expiry lies far ahead, so one token serves every call in a test.
                    path == "/tokens" -> json(200, """{"vrtPlayerToken":"pt1","expirationDate":"2999-01-01T00:00:00Z"}""")
                    // Must stay ahead of the general /videos/ case, since when takes the first
                    // matching branch.
                    path.startsWith("/videos/restricted") -> json(403, """{"code":"CONTENT_IS_AGE_RESTRICTED","message":"age"}""")
                    path.startsWith("/videos/") -> json(200, MEDIA_INFO)
                    // Only channel 11 is served; every other path gets a 404.
                    path == "/nowonair?channelCode=11" -> json(200, NOW_ON_AIR)
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
    }
    /**
     * url() starts the server; all three Env URLs point at it.
     */
    private val env = server.url("/").toString().let { Env.Local(it, it, it) }

    @After
    fun tearDown() = server.shutdown()

    private fun json(code: Int, body: String) = MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body)

    @Test
    fun mediaInfoFetchesTokenOnceThenMediaInfo() = runBlocking {
        val api = Api(app, env, false)
        val info = api.mediaInfo("ref1", "idt", "client@PROD", null)
        api.mediaInfo("ref1", "idt", "client@PROD", null)

        // The token is fetched once and then reused: both media calls carry the same token and
        // client in the query.
        assertEquals(listOf("/tokens", "/videos/ref1?vrtPlayerToken=pt1&client=client@PROD", "/videos/ref1?vrtPlayerToken=pt1&client=client@PROD"), requests.map { it.path })
        // The token request posts the identity token with a null playerInfo.
        assertEquals("""{"identityToken":"idt","playerInfo":null}""", requests[0].body.readUtf8())
        assertEquals(UserAgentUtil.agent(app), requests[1].getHeader("User-Agent"))
        assertEquals("Journaal", info.title)
        // The drmExpired string is parsed into an exact instant.
        assertEquals(Date(1714552200000), info.drmExpired)
        assertEquals(listOf("hls", "mpeg_dash"), info.targetUrls.map { it.type.value })
        // The playlist keeps milliseconds here; enhancePlaylist below works in seconds.
        assertEquals(30000, info.playlist!!.content[0].duration)

        // Writes, then rewinds before reading; equality after the round trip shows the parcel
        // keeps every compared field.
        val parcel = Parcel.obtain().apply { info.writeToParcel(this, 0); setDataPosition(0) }
        assertEquals(info, MediaInfo.CREATOR.createFromParcel(parcel))
    }

    @Test
    fun mediaInfoErrorBodyBecomesMediaServiceException() = runBlocking {
        try {
            Api(app, env, false).mediaInfo("restricted", null, null, null)
            fail()
        } catch (e: MediaServiceException) {
            assertEquals(Api.MediaServiceErrorCode.CONTENT_IS_AGE_RESTRICTED, e.code)
            // The message is not the body's, so the library supplies its own text and action for
            // this code.
            assertEquals("Meld je aan met je VRT-profiel. Zo kunnen we je leeftijd checken.", e.mediaServiceError.message)
            assertEquals(Api.MediaErrorActionType.LOGIN_REQUIRED, e.mediaServiceError.action!!.actionType)
        }
    }

    @Test
    fun nowOnAirForChannel() = runBlocking {
        val response = NowOnAirApi(app, env).nowOnAir(11)!!
        assertEquals("Song", response.now!!.metadata!!.title)
        assertEquals("Anna", response.now!!.broadcast!!.presenters!![0].name)
        assertNull(response.previous)
        // The 404 for an unknown channel becomes null rather than an exception.
        assertNull(NowOnAirApi(app, env).nowOnAir(12))
    }

    @Test
    fun playerInfoJwtIsSignedHs256WithClaimsFor24Hours() {
        // 32 bytes, the minimum length Keys.hmacShaKeyFor accepts for HS256.
        val secret = "0123456789abcdef0123456789abcdef"
        val jwt = createPlayerInfoJwt(PlayerAuthentication("radio", "kid1", secret), "1.2")
        // Parsing with the same key checks the signature and fails if it does not match or the
        // token has expired.
        val jws = Jwts.parserBuilder().setSigningKey(Keys.hmacShaKeyFor(secret.toByteArray())).build().parseClaimsJws(jwt)

        assertEquals("HS256", jws.header.algorithm)
        assertEquals("kid1", jws.header.keyId)
        val claims = jws.body
        assertEquals(mapOf("type" to "native", "name" to "radio", "version" to "1.2"), claims["app"])
        assertEquals(mapOf("name" to "Android", "version" to Build.VERSION.SDK_INT.toString()), claims["os"])
        assertEquals(mapOf("name" to "be.zaltator.mobile.lib", "version" to "27.4.0"), claims["player"])
        assertEquals("phone", claims["platform"])
        // The expiry is 86,400 seconds after now, within 5 seconds of slack.
        assertEquals(System.currentTimeMillis() / 1000 + 86_400.0, claims.expiration.time / 1000.0, 5.0)
        // An empty key id gives no token at all.
        assertNull(createPlayerInfoJwt(PlayerAuthentication("radio", "", secret), "1.2"))
    }

    @Test
    fun userAgentAndImageProfile() {
        assertEquals("VRTPlayer/27.4.0 (Android ${Build.VERSION.RELEASE}; ${Build.MANUFACTURER} ${Build.MODEL}) Radio/1.2", UserAgentUtil.agent("1.2", "Radio"))
        // The width picks a profile: 411 gives 600, and 2000 gives 1600, the largest one here.
        assertEquals("https://img/native_mobile_width600/a.jpg", "https://img/orig/a.jpg".nearestImageProfile(411f))
        assertEquals("https://img/native_mobile_width1600/a.jpg", "https://img/orig/a.jpg".nearestImageProfile(2000f))
    }

    @Test
    fun streamOrder() {
        val urls = listOf("mpeg_dash", "other", "hls_fallback", "hls").map { TargetUrl(TargetUrlType(it), it) }
        // hls comes before hls_fallback, then mpeg_dash before other; with the mpeg-dash
        // comparator this input keeps its order.
        assertEquals(listOf("hls", "hls_fallback", "mpeg_dash", "other"), urls.sortedWith(TargetUrl.hlsFirstComparator).map { it.url })
        assertEquals(listOf("mpeg_dash", "other", "hls_fallback", "hls"), urls.sortedWith(TargetUrl.mpegDashFirstComparator).map { it.url })
    }

    @Test
    fun playlistEnhancedIntoMetaPlaylist() {
        val playlist = Playlist(listOf(PlaylistItem("AD", 30000, true), PlaylistItem("standard", 600000, false), PlaylistItem("outro", 5000, false)))
        // Millisecond items become cumulative seconds: the 30 s ad spans 0–30, 600 s runs to 630,
        // then 5 s to 635. The outro type is mapped to STANDARD.
        assertEquals(
            listOf(
                MetaPlaylistItem(0, 30, 30, true, MetaPlaylistItemType.AD),
                MetaPlaylistItem(30, 630, 600, false, MetaPlaylistItemType.STANDARD),
                MetaPlaylistItem(630, 635, 5, false, MetaPlaylistItemType.STANDARD),
            ),
            playlist.enhancePlaylist().content
        )
    }

    @Test
    fun isoDatesThroughSerializers() {
        // The +02:00 offset is normalized to UTC, and the unparsable end decodes to null instead
        // of failing.
        val window = Json.decodeFromString<Window>("""{"start":"2024-05-01T10:30:00.250+02:00","end":"bad"}""")
        assertEquals(Date(1714552200250), window.start)
        assertNull(window.end)
        // Encoding writes UTC to whole seconds, dropping the 250 ms.
        assertEquals("""{"start":"2024-05-01T08:30:00Z","end":null}""", Json.encodeToString(window))
        // An unparsable expirationDate decodes to epoch zero.
        assertEquals(Date(0), Json.decodeFromString<Token>("""{"vrtPlayerToken":"t","expirationDate":"never"}""").expirationDate)
    }

    private companion object {
        /**
         * The extra key is not asserted on; decoding still succeeds with it present.
         */
        const val MEDIA_INFO = """{"channelId":"c1","title":"Journaal","shortDescription":null,"posterImageUrl":null,"duration":1200,
            "aspectRatio":"16:9","skinType":"live","drm":null,"drmExpired":"2024-05-01T08:30:00Z","extra":1,
            "targetUrls":[{"type":"hls","url":"https://s/a.m3u8"},{"type":"mpeg_dash","url":"https://s/a.mpd"}],
            "playlist":{"content":[{"eventType":"ad","duration":30000,"skippable":true}]}}"""
        const val NOW_ON_AIR = """{"now":{"metadata":{"title":"Song","artist":"Band","author":null},"window":null,"links":null,
            "broadcast":{"presenters":[{"name":"Anna"}],"imageLinks":null,"mediaMetadata":null,"window":null},"program":null},"previous":null}"""
    }
}
