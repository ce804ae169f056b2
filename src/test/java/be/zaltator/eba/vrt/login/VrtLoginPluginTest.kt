/*
 * Tests the EBA side of login. VrtLoginPlugin attaches the logged-in user to events as
 * context_user, and VrtLoginTracker sends login page views and web events through the Eba it is
 * handed. The login is persisted straight into VrtLogin rather than going through a sign-in flow.
 * tearDown clears the tracker's static eba so later tests start without one.
 */
package be.zaltator.eba.vrt.login

import android.os.Looper
import be.zaltator.eba.Collector
import be.zaltator.eba.PluginChain
import be.zaltator.eba.schemas.Link
import be.zaltator.eba.schemas.ProfileType
import be.zaltator.login.core.VrtLogin
import be.zaltator.login.core.analytics.TrackablePage
import be.zaltator.login.core.analytics.VrtLoginTracker
import be.zaltator.login.core.model.EbaContext
import be.zaltator.login.core.model.EbaEvent
import be.zaltator.login.core.model.Result
import be.zaltator.login.userservices.model.UserInfo
import be.zaltator.login.userservices.model.VrtTokens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VrtLoginPluginTest {
    private val app = RuntimeEnvironment.getApplication()
    private val collector = Collector()

    @After
    fun tearDown() {
        VrtLoginTracker.eba = null
        collector.close()
    }

    @Test
    fun pluginAddsTheLoggedInUserToEvents() {
        // VrtLogin is pointed at the collector's server, which answers everything with an empty
        // response. Only the login persisted below matters here.
        VrtLogin.init(app, "air", collector.server.url("/").toString())
        // Persisting a completed login makes m-7 the marketing id the plugin should pick up.
        VrtLogin.persistLoginComplete(Result.LoginComplete(
            VrtTokens("a", "Bearer", "r", 3600, "id", null, null),
            UserInfo("sub-7", null, null, null, null, null, null, null, "m-7", null, null, null, null, null)))
        // The profile type comes from the lambda, which always returns main here.
        val plugin = VrtLoginPlugin(app, { ProfileType.main })
        // The plugin reads the current login on the main thread
        var tries = 0
        // Up to 200 rounds of idling plus 10 ms give the plugin about two seconds to see the
        // login. The loop ends early once marketingid is present, and if it never appears, the
        // assertions below fail instead.
        while (plugin.provide(PluginChain(emptyList())).contexts.single().toMap()["marketingid"] == null && tries++ < 200) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        collector.eba(app, listOf(plugin)).trackLinkClicked(Link("Profiel"))
        val user = collector.next()!!.contexts["context_user"]!!
        assertEquals("m-7", user.getString("marketingid"))
        assertEquals("main", user.getString("profiletype"))
    }

    @Test
    fun trackerSendsLoginPagesAndWebEventsOnceGivenTheEba() {
        VrtLoginTracker.eba = collector.eba(app) // as MainApplication.onEbaInit hands it on
        VrtLoginTracker.trackPage(TrackablePage.LOGIN)
        val page = collector.next()!!.contexts["context_page"]!!
        // TrackablePage.LOGIN becomes this page name and path in context_page.
        assertEquals("VRT-profiel | Aanmelden", page.getString("pagename"))
        assertEquals("/login", page.getString("pagepath"))

        // EbaEvent carries the event as an EbaContext and its contexts as a list. Their schemas
        // and maps arrive unchanged as the event and as context_web.
        VrtLoginTracker.trackWebEvent(EbaEvent(
            EbaContext("iglu:be.zaltator/login_web/jsonschema/1-0-0", mapOf("step" to "consent")),
            listOf(EbaContext("iglu:be.zaltator/context_web/jsonschema/1-0-0", mapOf("form" to "login")))))
        val web = collector.next()!!
        assertEquals("iglu:be.zaltator/login_web/jsonschema/1-0-0", web.schema)
        assertEquals("consent", web.data.getString("step"))
        assertEquals("login", web.contexts["context_web"]!!.getString("form"))
    }
}
