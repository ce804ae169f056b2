/*
 * Calls each native module and view of the started app the way the JS side does, through
 * StartedApp, and checks the Android effect: notification state, settings screens, dialogs, window
 * colours, consent-driven audience tracking, image loading, cast routes and the date picker. Each
 * test gets a fresh StartedApp, since JUnit builds a new instance of the class for every test
 * method. Results are read back from Robolectric shadows, the Gemius log and the events the host
 * records.
 */
package be.zaltator.radio.air

import android.app.ActivityManager
import android.app.DatePickerDialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.DialogInterface
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.mediarouter.app.MediaRouteButton
import be.zaltator.consents.Purpose
import be.zaltator.consents.VendorId
import be.zaltator.consents.choose
import be.zaltator.consents.idleUntil
import be.zaltator.consents.message
import be.zaltator.consents.openPopup
import be.zaltator.radio.air.blurredimageview.BlurredImageView
import be.zaltator.radio.air.castButton.CastButton
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.JavaOnlyMap
import com.gemius.sdk.GemiusLog
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.TimeUnit

/** The AirPackage modules and views as JS uses them in the started app. */
@RunWith(RobolectricTestRunner::class)
class AirModulesTest {
    private val started = StartedApp()
    private val app = started.app
    /**
     * Shadow of the notification manager, used to switch notifications off for the whole app.
     */
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

    @Test
    fun notificationSettingsAnswerAndOpen() {
        assertEquals(true, started.answer("NotificationSettings", "isSystemNotificationEnabled"))
        // A fallback channel at importance none makes the module answer false even while the app's
        // notifications are on.
        app.getSystemService(NotificationManager::class.java).createNotificationChannel(
            NotificationChannel("fcm_fallback_notification_channel", "Push", NotificationManager.IMPORTANCE_NONE))
        assertEquals(false, started.answer("NotificationSettings", "isSystemNotificationEnabled"))
        notifications.setNotificationsEnabled(false)
        assertEquals(false, started.answer("NotificationSettings", "isSystemNotificationEnabled"))

        started.call("NotificationSettings", "openSystemNotificationSettings")
        val intent = shadowOf(started.activity.get()).nextStartedActivity
        // Opens the app's own notification settings, naming the package in the extra.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS to app.packageName, intent.action to intent.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }

    @Test
    fun backgroundRestrictionDialogOnlyWhenRestricted() {
        started.call("BackgroundRestrictions", "showBackgroundActivityDialog")
        // Without a background restriction the call shows no dialog at all.
        assertNull(ShadowDialog.getLatestDialog())

        shadowOf(app.getSystemService(ActivityManager::class.java)).setBackgroundRestricted(true)
        started.call("BackgroundRestrictions", "showBackgroundActivityDialog")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // The positive button opens the app's details screen, addressed by a package: URI, and
        // dismisses the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val intent = shadowOf(started.activity.get()).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS to "package:${app.packageName}", intent.action to intent.dataString)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun consentScreensDecideWhetherCimAudienceTracks() {
        fun hits() = ShadowLog.getLogsForTag(GemiusLog.TAG).map { it.msg }
        started.call("AirVrtConsents", "initConsents")
        // Accepting the gemius vendor with the necessary purpose lets audience events through.
        app.openPopup().choose(listOf(VendorId.gemius), listOf(Purpose.CustomNoAds.necessary))
        started.call("RNCimAudience", "trackEvent", "home", mapOf("section" to "radio"))
        // The logged page view merges appname and screenname with the params passed in, here
        // section.
        assertTrue(hits().last(), hits().last().endsWith("audience air.script.placeholder FULL_PAGEVIEW {appname=Radio, screenname=home, section=radio}"))

        started.call("AirVrtConsents", "showConsentScreen")
        val popup = app.openPopup()
        assertNotNull(popup.message())
        // Refusing everything clears the tracking cookies, and the next event is logged as dropped
        // instead of sent.
        popup.choose(emptyList(), emptyList())
        started.call("RNCimAudience", "trackEvent", "home", mapOf<String, Any>())
        assertEquals(listOf("tracking cookies cleared", "dropped (user tracking disabled): audience air.script.placeholder FULL_PAGEVIEW {appname=Radio, screenname=home}"), hits().takeLast(2))
    }

    @Test
    fun optionsDialogCallsBackWithThePick() {
        val picked = mutableListOf<Any?>()
        started.call("DialogModule", "createOptionsDialog", "Sort", listOf("Newest", 3, "Oldest"), Callback { picked.addAll(it) })
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Only string options become rows: the 3 is left out, so two rows remain.
        assertEquals(2, dialog.listView.adapter.count)
        shadowOf(dialog.listView).performItemClick(1)
        // Clicking row 1 calls back with its label, not its position.
        assertEquals(listOf<Any?>("Oldest"), picked)
    }

    @Test
    fun navigationBarColorAndIcons() {
        val window = started.activity.get().window
        started.call("NavigationBarColor", "setColor", "#112233", false)
        // The colour comes back opaque, and false as second argument sets the light-navigation-bar
        // flag.
        assertEquals(0xFF112233.toInt(), window.navigationBarColor)
        assertTrue(window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR != 0)
        started.call("NavigationBarColor", "setColor", "#ffffff", true)
        // true clears that flag again.
        assertFalse(window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR != 0)
        started.call("NavigationBarColor", "setColor", "not a colour", true)
        // An unparseable colour leaves the previous white in place.
        assertEquals(0xFFFFFFFF.toInt(), window.navigationBarColor)
    }

    @Test
    fun blurredImageLoadsEachNewUriOnce() {
        // Every request fails with 404, so the test sees only whether a load was attempted.
        val server = MockWebServer().apply { dispatcher = object : Dispatcher() { override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(404) } }
        val url = server.url("/cover.jpg").toString()
        val view = started.js.createView("BlurredImageView", mapOf("uri" to url)) as BlurredImageView
        assertEquals("/cover.jpg", server.takeRequest(5, TimeUnit.SECONDS)?.path)
        started.js.updateView(view, mapOf("uri" to url))
        // The same uri again triggers no second request within a second, and the view keeps the
        // uri although its load failed.
        assertNull(server.takeRequest(1, TimeUnit.SECONDS))
        assertEquals(url, view.imageUri)
        server.shutdown()
    }

    @Test
    fun castButtonOffersTheCastRoutes() {
        // The cast button wraps a MediaRouteButton as its first child.
        val button = (started.js.createView("CastButton", emptyMap<String, Any>()) as CastButton).getChildAt(0) as MediaRouteButton
        assertTrue(button.routeSelector.controlCategories.isNotEmpty())
    }

    @Test
    fun datePickerEmitsItsOutcomes() {
        val view = started.js.createView("RNDatePicker", mapOf("visible" to true))
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePickerDialog months are zero-based, so index 2 appears as the third month in the
        // emitted date.
        dialog.updateDate(2026, 2, 5)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        started.js.updateView(view, mapOf("visible" to false))
        // Opening emits onOpen; confirming emits the changed date followed by onCancel, and hiding
        // the view emits onCancel once more.
        assertEquals(
            listOf("onOpen" to null, "onDateChanged" to JavaOnlyMap.from(mapOf("date" to "2026-03-05")), "onCancel" to null, "onCancel" to null),
            started.events
        )
    }
}
