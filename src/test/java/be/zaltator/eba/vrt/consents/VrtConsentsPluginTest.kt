/*
 * Tests that VrtConsentsPlugin adds a context_consent to tracked events. That context holds the TC
 * string, the overall choice, one flag per CustomNoAds purpose and the tracking authorization. The
 * plugin is first queried directly through provide with an empty PluginChain, before and after a
 * choice is stored through the consent popup, and is then given to an Eba built by the Collector,
 * whose sent event is parsed.
 */
package be.zaltator.eba.vrt.consents

import be.zaltator.consents.Purpose
import be.zaltator.consents.VendorId
import be.zaltator.consents.VrtConsents
import be.zaltator.consents.choose
import be.zaltator.consents.idleUntil
import be.zaltator.consents.initConsents
import be.zaltator.consents.openPopup
import be.zaltator.eba.Collector
import be.zaltator.eba.PluginChain
import be.zaltator.eba.schemas.Consent
import be.zaltator.eba.schemas.Link
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VrtConsentsPluginTest {
    private val app = RuntimeEnvironment.getApplication()
    private val collector = Collector()

    @After
    fun tearDown() = collector.close()

    @Test
    fun everyEventCarriesTheConsentContext() {
        val plugin = VrtConsentsPlugin(app, Purpose.CustomNoAds)
        // Before the first consent event no purpose counts as granted.
        val before = plugin.provide(PluginChain(emptyList())).contexts.single() as Consent
        assertFalse(before.consentNecessary || before.consentPersonalisation)
        app.initConsents(showConsentsOnInit = true)
        // Necessary and analytics are chosen out of CustomNoAds, which gives the partial choice
        // asserted below.
        app.openPopup().choose(listOf(VendorId.adobeAnalytics), listOf(Purpose.CustomNoAds.necessary, Purpose.CustomNoAds.analytics))
        // The advertising id lookup runs off the main thread; without Play services it fails.
        idleUntil { (plugin.provide(PluginChain(emptyList())).contexts.single() as Consent).trackingAuthorization != null }

        collector.eba(app, listOf(plugin)).trackLinkClicked(Link("Play"))
        val consent = collector.next()!!.contexts["context_consent"]!!
        assertEquals(VrtConsents.currentTcString(), consent.getString("consentstring"))
        assertEquals("partial", consent.getString("consentchoice"))
        assertTrue(consent.getBoolean("consentnecessary") && consent.getBoolean("consentanalytics"))
        assertFalse(consent.getBoolean("consentfunctional") || consent.getBoolean("consentsocial") || consent.getBoolean("consentpersonalisation"))
        // notdetermined is what the failed advertising id lookup leaves in the context.
        assertEquals("notdetermined", consent.getString("trackingauthorization"))
    }
}
