package com.obvano

import be.zaltator.eba.Collector
import com.facebook.react.PackageList
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.Promise
import com.facebook.react.defaults.DefaultReactNativeHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** VrtEBA and ReanimatedText as JS calls them, on the React host started with the autolinked packages. */
@RunWith(RobolectricTestRunner::class)
class VrtEBAModuleTest {
    private val collector = Collector()
    private val js = object : DefaultReactNativeHost(RuntimeEnvironment.getApplication()) {
        override fun getUseDeveloperSupport() = false
        override fun getPackages(): List<ReactPackage> = PackageList(this).packages
    }.reactInstanceManager.run { createReactContextInBackground(); currentReactContext!! }

    @After
    fun tearDown() = collector.close()

    private fun createDefault(plugins: String) = js.callNativeMethod("VrtEBA", "createDefault", "air-test", "dev", plugins, "vrt")

    @Test
    fun createDefaultWithPluginsThenTrackPageImpression() {
        createDefault("""["VrtConsentsPlugin", "Unknown"]""")
        js.callNativeMethod("VrtEBA", "trackPageImpression", "home", "news", "vrt", "vrt", "p1")

        val event = collector.next()!!
        assertEquals("iglu:be.zaltator/page_impression/jsonschema/1-1-0", event.schema)
        assertEquals("air-test", event.payload.getString("aid"))
        assertEquals(listOf("context_page", "context_content_article", "context_platform", "context_app", "context_device", "context_consent"), event.contexts.keys.toList())
        assertEquals("p1", event.contexts["context_page"]!!.getString("pageid"))
        assertEquals("vrt", event.contexts["context_platform"]!!.getString("touchpointbrand"))
    }

    @Test
    fun trackPageReadsTheMapAndNeedsBothBrands() {
        createDefault("not json")
        js.callNativeMethod("VrtEBA", "trackPage", mapOf("pagename" to "radio", "sitesection1" to "live", "programbrand" to "p", "touchpointbrand" to "vrt", "contentbrand" to "vrt"))

        val event = collector.next()!!
        val page = event.contexts["context_page"]!!
        assertEquals(listOf("radio", "live", "p"), listOf(page.getString("pagename"), page.getString("sitesection1"), page.getString("programbrand")))
        assertFalse("context_consent" in event.contexts)
        assertThrows(IllegalArgumentException::class.java) { js.callNativeMethod("VrtEBA", "trackPage", mapOf("pagename" to "radio", "contentbrand" to "vrt")) }
    }

    @Test
    fun debugModeAddsTheSessionInstanceCode() {
        createDefault("[]")
        var code: Any? = null
        js.callNativeMethod("VrtEBA", "getSessionInstance", Promise { code = it })
        js.callNativeMethod("VrtEBA", "setDebug", true)
        js.callNativeMethod("VrtEBA", "trackPageImpression", "home", "news", "vrt", "vrt", "p1")
        js.callNativeMethod("VrtEBA", "setDebug", false)
        js.callNativeMethod("VrtEBA", "trackPageImpression", "home", "news", "vrt", "vrt", "p1")

        assertEquals(5, (code as String).length)
        assertEquals(code, collector.next()!!.contexts["context_debugger"]!!.getString("debuggercode"))
        assertTrue("context_debugger" !in collector.next()!!.contexts)
    }

    @Test
    fun reanimatedTextMultiplies() {
        var product: Any? = null
        js.callNativeMethod("ReanimatedText", "multiply", 6, 7, Promise { product = it })
        assertEquals(42, product)
    }
}
