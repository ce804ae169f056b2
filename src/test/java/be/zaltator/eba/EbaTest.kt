/*
 * Robolectric tests that send real Eba events to a Collector and check what arrives. They cover
 * the path and app fields, the event schema, the order and content of the contexts, how custom
 * maps are cleaned, the switch for rate-limited media events, and the debugger code with its
 * expiry. Each test builds its own Eba from its own collector, and tearDown shuts that server
 * down.
 */
package be.zaltator.eba

import org.robolectric.RuntimeEnvironment
import be.zaltator.eba.persistence.PersistentDebugCode
import be.zaltator.eba.plugins.DebuggerPlugin
import be.zaltator.eba.schemas.ContentArticle
import be.zaltator.eba.schemas.ContentBrand
import be.zaltator.eba.schemas.Link
import be.zaltator.eba.schemas.MediaQoe
import be.zaltator.eba.schemas.MediaSession
import be.zaltator.eba.schemas.Page
import be.zaltator.eba.schemas.PlayerState
import be.zaltator.eba.schemas.TouchPointBrand
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EbaTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit creates one instance per test method, so each test gets a new Collector and with it a
     * new server and endpoint.
     */
    private val collector = Collector()

    @After
    fun tearDown() = collector.close()

    /**
     * Minimal media session, player state and QoE values that the media tracking calls need. The
     * tests only assert on the resulting schemas and the context order.
     */
    private val session = MediaSession("s1", null, null, 12, null)
    private val state = PlayerState(80, false, false, false, false, false, false, null, false, 1f)
    private val qoe = MediaQoe(null, 128, null, null, null, null, null, "mp3", null, null)

    @Test
    fun pageImpressionReachesCollectorWithPluginContexts() {
        collector.eba(app).trackPageImpression(Page.fromUri("home", TouchPointBrand.vrt, ContentBrand.vrt, pageId = "p1"), ContentArticle("news"))

        val event = collector.next()!!
        // Events arrive on the tracker's tp2 path, with the app id from SnowplowConfig and tna
        // sp1.
        assertEquals("/com.snowplowanalytics.snowplow/tp2", event.path)
        assertEquals("air-test", event.payload.getString("aid"))
        assertEquals("sp1", event.payload.getString("tna"))
        assertEquals("iglu:be.zaltator/page_impression/jsonschema/1-1-0", event.schema)
        assertTrue(event.data.has("timestamp"))
        // The order matters: page and article come from the call, followed by the platform, app
        // and device contexts that Eba adds itself.
        assertEquals(listOf("context_page", "context_content_article", "context_platform", "context_app", "context_device"), event.contexts.keys.toList())
        assertEquals("home", event.contexts["context_page"]!!.getString("pagename"))
        // A page built from a name alone carries no page URL.
        assertFalse(event.contexts["context_page"]!!.has("pageurl"))
        assertEquals("news", event.contexts["context_content_article"]!!.getString("articletype"))
        assertEquals("app", event.contexts["context_platform"]!!.getString("platform"))
        assertEquals("dev", event.contexts["context_platform"]!!.getString("environment"))
        assertEquals("android", event.contexts["context_device"]!!.getString("operatingsystem"))
        assertEquals("Radio", event.contexts["context_app"]!!.getString("appname"))
    }

    @Test
    fun extraPluginsRunAfterDeviceAndDebuggerAndCanOverride() {
        val only = SelfDescribingSchema("iglu:be.zaltator/context_only/jsonschema/1-0-0", mapOf("a" to 1))
        val override = object : EbaPlugin() {
            // chain.override replaces the contexts collected so far. take(1) keeps only the first
            // one, the link context, and the plugin's own context is appended after it.
            override fun provide(chain: PluginChain) = chain.override(chain.contexts.take(1) + only)
        }
        collector.eba(app, listOf(override)).trackLinkClicked(Link("Play"))

        val event = collector.next()!!
        assertEquals("iglu:be.zaltator/link_click/jsonschema/1-1-0", event.schema)
        // Only two contexts remain, which shows that the extra plugin ran after the ones that add
        // platform, app and device.
        assertEquals(listOf("context_link", "context_only"), event.contexts.keys.toList())
        assertEquals("Play", event.contexts["context_link"]!!.getString("linktitle"))
    }

    @Test
    fun customEventDropsNullsAndLowercasesKeys() {
        val event = SelfDescribingSchema("iglu:be.zaltator/custom/jsonschema/1-0-0", mapOf("Name" to "x", "Gone" to null))
        val context = SelfDescribingSchema("iglu:be.zaltator/context_custom/jsonschema/1-0-0", mapOf("CamelCase" to 3, "Empty" to null))
        collector.eba(app).trackEvent(event, listOf(context))

        val sent = collector.next()!!
        // Keys are lowercased in the event data, and the null-valued entry is removed.
        assertEquals("x", sent.data.getString("name"))
        assertFalse(sent.data.has("Gone") || sent.data.has("gone"))
        val custom = sent.contexts["context_custom"]!!
        assertEquals(3, custom.getInt("camelcase"))
        // A length of 1 shows that the context's null entry was dropped as well.
        assertEquals(1, custom.length())
    }

    @Test
    fun rateLimitedMediaEventsGoOutOnlyWhenEnabled() {
        val eba = collector.eba(app, rateLimited = false)
        // With rate limiting off, buffer start sends nothing, so the first event to arrive is the
        // content play.
        eba.trackMediaBufferStart(session, state, qoe)
        eba.trackMediaContentPlay(session, state)
        val play = collector.next()!!
        assertEquals("iglu:be.zaltator/media_contentplay/jsonschema/1-1-0", play.schema)

        // The flag can be changed on an Eba that is already running.
        eba.trackRateLimitedEvents = true
        eba.trackMediaBufferStart(session, state, qoe)
        val buffer = collector.next()!!
        assertEquals("iglu:be.zaltator/media_bufferstart/jsonschema/1-1-0", buffer.schema)
        // take(3) is used because further contexts added by Eba follow these three.
        assertEquals(listOf("context_mediasession", "context_playerstate", "context_mediaqoe"), buffer.contexts.keys.take(3))
        // A one-second wait that yields nothing shows the buffer start produced exactly one event.
        assertNull(collector.next(1))
    }

    @Test
    fun debugModeAddsDebuggerCodeAndExpiresAfterFourHours() {
        val eba = collector.eba(app)
        // isDebugging is a global flag on DebuggerPlugin, so the same test sets it back to false
        // below.
        DebuggerPlugin.isDebugging = true
        eba.trackLinkClicked(Link("Debug"))
        val code = collector.next()!!.contexts["context_debugger"]!!.getString("debuggercode")
        // The code is five characters, each an upper-case letter or a digit.
        assertTrue(code.matches(Regex("[A-Z0-9]{5}")))
        assertEquals(code, DebuggerPlugin.sessionInstance)
        // A fresh PersistentDebugCode reads the same code back, so the code is stored and not only
        // kept in memory.
        assertEquals(code, PersistentDebugCode(app, null).sessionInstance)

        DebuggerPlugin.isDebugging = false
        eba.trackLinkClicked(Link("Plain"))
        assertFalse(collector.next()!!.contexts.containsKey("context_debugger"))

        // 0 is Context.MODE_PRIVATE. The file is opened directly so the test can backdate
        // debug_state.
        val prefs = app.getSharedPreferences("ebaDebug", 0)
        // A timestamp 239 minutes in the past still counts as debugging.
        prefs.edit().putLong("debug_state", System.currentTimeMillis() - 239 * 60_000L).commit()
        assertTrue(PersistentDebugCode(app, null).debugState)
        // 240 minutes, which is exactly four hours, counts as expired, so the cut-off falls at 240
        // minutes.
        prefs.edit().putLong("debug_state", System.currentTimeMillis() - 240 * 60_000L).commit()
        assertFalse(PersistentDebugCode(app, null).debugState)
    }
}
