/*
 * Robolectric tests of VrtConsents that drive the real consent library's popup activity through
 * the Popups helpers. Each test calls init on the process-wide VrtConsents, starts a show or
 * request call as a coroutine on MainScope, idles so the popup activity is started, and opens it.
 * It then checks the popup (message shown, activity finishing) and how the coroutine ended
 * (completed with a value, or cancelled). The later tests read the stored choice back through
 * checkConsent, currentConsents, the TC string and the change flow.
 */
package be.zaltator.consents

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Robolectric provides the Application, the activities and a main looper the tests can advance by
 * hand.
 */
@RunWith(RobolectricTestRunner::class)
class VrtConsentsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * These are shorthands for two purpose sets. The tests pick fields such as necessary or
     * analytics from them.
     */
    private val noAds = Purpose.CustomNoAds
    private val withAds = Purpose.CustomWithAds

    @Test
    fun initShowsTheFirstLayerThatClosesOnConsent() {
        app.initConsents(showConsentsOnInit = true)
        val popup = app.openPopup()
        assertNotNull(popup.message())
        // The popup's root content view must carry a background as well as the message.
        assertNotNull(popup.findViewById<android.view.View>(android.R.id.content).background)

        popup.choose(listOf(VendorId.gemius), listOf(noAds.necessary))
        assertNull(popup.message())
        assertTrue(popup.isFinishing)
    }

    @Test
    fun privacyManagerResumesWhenShownAndIsCancelledAfterOneSecond() {
        app.initConsents(showConsentsOnInit = false)
        // async on MainScope only runs once the main looper is idled, so idle() is needed before
        // the popup's intent exists.
        val shown = MainScope().async { VrtConsents.showConsentsScreen() }
        idle()
        val popup = app.openPopup()
        // The privacy manager resumes the call with true as soon as it is shown, before the user
        // chooses anything.
        assertTrue(shown.getCompleted())
        assertNotNull(popup.message())

        // No popup is opened for this second call. Advancing the looper clock by one second leaves
        // its deferred cancelled rather than still waiting.
        val unanswered = MainScope().async { VrtConsents.showConsentsScreen() }
        idle(1)
        assertTrue(unanswered.isCancelled)

        // A privacy manager the lib can't load resumes with false and closes.
        VrtConsents.init(app, sourcePointPropertyId = 24797, sourcePointPropertyName = "radio.test", sourcePointPrivacyManagerId = "", showConsentsOnInit = false)
        val failed = MainScope().async { VrtConsents.showConsentsScreen() }
        idle()
        assertTrue(app.openPopup().isFinishing)
        assertFalse(failed.getCompleted())
    }

    @Test
    fun firstLayerIfNeededShowsOnlyUntilTheUserChose() {
        app.initConsents(showConsentsOnInit = false)
        // The first IfNeeded call shows the message. An empty choice still counts as a choice.
        val first = MainScope().async { VrtConsents.showConsentsScreenIfNeeded() }
        idle()
        app.openPopup().choose(emptyList(), emptyList())
        assertTrue(first.getCompleted())

        // Once a choice exists, the activity still starts but finishes without a message, and the
        // waiting call is cancelled after one second instead of completing.
        val again = MainScope().async { VrtConsents.showConsentsScreenIfNeeded() }
        idle()
        val popup = app.openPopup()
        assertNull(popup.message())
        assertTrue(popup.isFinishing)
        idle(1)
        assertTrue(again.isCancelled)
    }

    @Test
    fun requestConsentResumesWithTheVendorGrant() {
        app.initConsents(showConsentsOnInit = false)
        // requestConsent completes with true and closes its popup without any click from the test.
        // The grant is then visible to checkConsent.
        val granted = MainScope().async { VrtConsents.requestConsent(VendorId.youtube, listOf(noAds.social)) }
        idle()
        val popup = app.openPopup()
        assertTrue(granted.getCompleted())
        assertTrue(popup.isFinishing)
        assertTrue(VrtConsents.checkConsent(VendorId.youtube, listOf(noAds.social)))


        // The answered request leaves no waiter behind: a later popup reporting with no caller
        // waiting (the first layer of another property) resumed it again, which throws.
        val errors = mutableListOf<Throwable>()
        // Exceptions thrown on the main looper while openPopup idles reach this thread's uncaught
        // handler, so swapping the handler collects them. The old handler is put back before the
        // assertion, so a failure does not leak into other tests.
        val handler = Thread.currentThread().uncaughtExceptionHandler
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> errors += e }
        // This init opens a first-layer popup (asserted next) while no caller is waiting on it.
        VrtConsents.init(app, sourcePointPropertyId = 1, sourcePointPropertyName = "radio.other", sourcePointPrivacyManagerId = "pm-2")
        assertNotNull(app.openPopup().message())
        Thread.currentThread().uncaughtExceptionHandler = handler
        assertEquals(emptyList<Throwable>(), errors)
    }

    @Test
    fun consentsChangedEventsEmitAfterEachChange() {
        val seen = mutableListOf<String?>()
        // The collector starts before any init. idle lets it subscribe, and clear drops whatever
        // it received on subscribing, so only later changes count.
        val collecting = MainScope().launch { VrtConsents.consentsChangedEvents.collect { seen += it } }
        idle()
        seen.clear()

        app.initConsents(showConsentsOnInit = true)
        // This is the first of two changes: the first-layer choice, then the spotify request
        // answered when its popup opens. Each change emits the TC string that is current after it.
        app.openPopup().choose(listOf(VendorId.gemius), emptyList())
        val first = VrtConsents.currentTcString()
        // launch rather than async, because only the emitted event matters here, not the result.
        MainScope().launch { VrtConsents.requestConsent(VendorId.spotify, emptyList()) }
        idle()
        app.openPopup()
        collecting.cancel()

        // Exactly two emissions are expected, and they must differ, so each change produced a new
        // TC string.
        assertEquals(listOf(first, VrtConsents.currentTcString()), seen)
        assertNotEquals(seen[0], seen[1])
    }

    @Test
    fun queriesReadTheLatestConsent() {
        app.initConsents(showConsentsOnInit = true)
        app.openPopup().choose(listOf(VendorId.gemius), listOf(noAds.necessary, noAds.analytics))

        assertTrue(VrtConsents.checkConsent(VendorId.gemius))
        assertTrue(VrtConsents.checkConsent(VendorId.gemius, listOf(noAds.analytics)))
        // checkConsent with purposes needs the vendor and every listed purpose. Social was not
        // chosen, so this pair fails.
        assertFalse(VrtConsents.checkConsent(VendorId.gemius, listOf(noAds.analytics, noAds.social)))
        // gemiusNonIab was not among the chosen vendors, so it is refused.
        assertFalse(VrtConsents.checkConsent(VendorId.gemiusNonIab))
        val consents = VrtConsents.currentConsents()!!
        assertEquals(listOf(VendorId.gemius), consents.allowedVendors)
        assertEquals(setOf(noAds.necessary, noAds.analytics), consents.allowedPurposes.toSet())
        assertFalse(VrtConsents.currentTcString().isNullOrEmpty())

        // Without Play services, AppSet answers with an id of its own for this app.
        val authId = MainScope().async { VrtConsents.getAuthId(app) }
        val cookies = MainScope().async { VrtConsents.getConsentCookies(app) }
        // getAuthId and getConsentCookies both answer from other threads, so the looper is pumped
        // until both deferreds finish.
        idleUntil { authId.isCompleted && cookies.isCompleted }
        assertTrue(authId.getCompleted()!!.isNotEmpty())
        // The cookie pairs a host with an SP-authID value that embeds the same auth id.
        assertEquals("cookie.broadcaster.example" to "SP-authID=${authId.getCompleted()}; path=/", cookies.getCompleted())
    }

    @Test
    fun purposeAnalyticsStringPerPurposeVariant() {
        // Every withAds purpose, plus all of the IAB advertising purposes.
        val withAdsAll = listOf(withAds.necessary, withAds.functional, withAds.analytics, withAds.social) + Purpose.Iab.allAdvertising
        app.initConsents(showConsentsOnInit = true)
        app.openPopup().choose(emptyList(), withAdsAll)
        val consents = VrtConsents.currentConsents()!!
        // The same stored choice gives a different string for each variant. The chosen custom
        // purposes belong to withAds, so under noAds only the shared advertising column is set and
        // the summary drops to Partial.
        assertEquals("All|NEC|FUN|ANA|SOC|ADV", consents.asPurposeAnalyticsString(withAds))
        assertEquals("Partial|-|-|-|-|ADV", consents.asPurposeAnalyticsString(noAds))

        // ADV needs every advertising purpose.
        val lessAds = Consents(emptyList(), listOf(noAds.necessary, noAds.functional, noAds.analytics, noAds.social) + Purpose.Iab.allAdvertising.drop(1), emptyList())
        // drop(1) removes one advertising purpose. The four custom columns are still set but ADV
        // is not, which gives Partial.
        assertEquals("Partial|NEC|FUN|ANA|SOC|-", lessAds.asPurposeAnalyticsString(noAds))
        // With no vendors and no purposes at all, the result is None and no column is set.
        assertEquals("None|-|-|-|-|-", Consents(emptyList(), emptyList(), emptyList()).asPurposeAnalyticsString(noAds))
    }
}
