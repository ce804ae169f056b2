/*
 * Drives the `VrtEBA` native module through `StartedApp` as JS does and reads each tracked event
 * back from a `Collector`, in the order it was sent. Every tracking test first makes a tracker
 * with `createDefault`, then checks the schema, payload and named contexts of the next collected
 * event. The plugin list, debug mode and the brand fields of a page map decide which contexts an
 * event carries. `ReanimatedText` is checked through the same bridge with a promise answer.
 */
package com.obvano

import be.zaltator.eba.Collector
import be.zaltator.radio.air.StartedApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** VrtEBA and ReanimatedText as JS calls them in the started app. */
@RunWith(RobolectricTestRunner::class)
class VrtEBAModuleTest {
    /**
     * Declared before `js`, so the collector exists before the app starts; it is closed after
     * every test.
     */
    private val collector = Collector()
    private val js = StartedApp()

    @After
    fun tearDown() = collector.close()

    /**
     * Fixed tracker arguments; "air-test" comes back as the event's `aid`, and only the plugin
     * list varies between tests.
     */
    private fun createDefault(plugins: String) = js.call("VrtEBA", "createDefault", "air-test", "dev", plugins, "vrt")

    @Test
    fun createDefaultWithPluginsThenTrackPageImpression() {
        // An unknown plugin name is passed alongside the consent plugin; the event still carries
        // `context_consent` and nothing for "Unknown".
        createDefault("""["VrtConsentsPlugin", "Unknown"]""")
        js.call("VrtEBA", "trackPageImpression", "home", "news", "vrt", "vrt", "p1")

        val event = collector.next()!!
        assertEquals("iglu:be.zaltator/page_impression/jsonschema/1-1-0", event.schema)
        assertEquals("air-test", event.payload.getString("aid"))
        // The keys are compared as a list, so the order of contexts is part of what is checked,
        // not only their presence.
        assertEquals(listOf("context_page", "context_content_article", "context_platform", "context_app", "context_device", "context_consent"), event.contexts.keys.toList())
        assertEquals("p1", event.contexts["context_page"]!!.getString("pageid"))
        assertEquals("vrt", event.contexts["context_platform"]!!.getString("touchpointbrand"))
    }

    @Test
    fun trackPageReadsTheMapAndNeedsBothBrands() {
        // Plugins that are not JSON still give a working tracker, only without a consent context.
        createDefault("not json")
        js.call("VrtEBA", "trackPage", mapOf("pagename" to "radio", "sitesection1" to "live", "programbrand" to "p", "touchpointbrand" to "vrt", "contentbrand" to "vrt"))

        val event = collector.next()!!
        val page = event.contexts["context_page"]!!
        assertEquals(listOf("radio", "live", "p"), listOf(page.getString("pagename"), page.getString("sitesection1"), page.getString("programbrand")))
        assertFalse("context_consent" in event.contexts)
        // This map lacks `touchpointbrand` and `programbrand`, and the call throws
        // `IllegalArgumentException` instead of tracking.
        assertThrows(IllegalArgumentException::class.java) { js.call("VrtEBA", "trackPage", mapOf("pagename" to "radio", "contentbrand" to "vrt")) }
    }

    @Test
    fun debugModeAddsTheSessionInstanceCode() {
        createDefault("[]")
        // The session code is read before debug mode is turned on; it is a 5-character string.
        val code = js.answer("VrtEBA", "getSessionInstance")
        js.call("VrtEBA", "setDebug", true)
        js.call("VrtEBA", "trackPageImpression", "home", "news", "vrt", "vrt", "p1")
        js.call("VrtEBA", "setDebug", false)
        // The second impression, sent after debug mode is turned off, is the one expected to lack
        // `context_debugger`.
        js.call("VrtEBA", "trackPageImpression", "home", "news", "vrt", "vrt", "p1")

        assertEquals(5, (code as String).length)
        assertEquals(code, collector.next()!!.contexts["context_debugger"]!!.getString("debuggercode"))
        assertTrue("context_debugger" !in collector.next()!!.contexts)
    }

    @Test
    fun reanimatedTextMultiplies() {
        // The promise resolves with 6 × 7 as an Int, compared against 42.
        assertEquals(42, js.answer("ReanimatedText", "multiply", 6, 7))
    }
}
