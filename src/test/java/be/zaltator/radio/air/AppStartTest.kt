/*
 * Checks what starting the app sets up before any JS call, then three paths through the modules:
 * EBA initialisation, a tapped notification and the back button. StartedApp gives each test a
 * freshly started app and the JS events it records.
 */
package be.zaltator.radio.air

import android.app.NotificationManager
import android.content.Context
import be.zaltator.eba.Collector
import be.zaltator.login.core.analytics.VrtLoginTracker
import be.zaltator.player.casting.VrtCastManager
import be.zaltator.player.core.EventHandlerFactoryRegistry
import be.zaltator.player.eba.EbaMediaTracker
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.config.ReactFeatureFlags
import com.facebook.soloader.SoLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val started = StartedApp()

    @Test
    fun startSetsUpTheAppAndHostsEveryModule() {
        assertFalse(ReactFeatureFlags.useTurboModules)
        // SoLoader starts through ShadowSoLoader, which gives the test app a native library
        // folder.
        assertTrue(SoLoader.isInitialized())
        val channel = started.app.getSystemService(NotificationManager::class.java).getNotificationChannel("air-foreground-notification-channel")
        assertEquals("Foreground Notifications" to NotificationManager.IMPORTANCE_DEFAULT, channel.name to channel.importance)
        assertNotNull(VrtCastManager.instance)
        // The exact set of modules the React host exposes, so a module added or dropped must be
        // listed here.
        assertEquals(
            setOf("VrtEBA", "ReanimatedText", "RNVrtAudioPlayer", "VrtLogin", "NotificationSettings", "NotificationBuilder", "BackgroundRestrictions",
                "RNCimAudience", "DialogModule", "NavigationBarColor", "AirVrtConsents"),
            started.js.nativeModuleNames
        )
        assertEquals(setOf("BlurredImageView", "CastButton", "RNDatePicker"), started.js.viewManagerNames)
        assertEquals(started.activity.get(), started.js.currentActivity)
    }

    @Test
    fun ebaInitHandsEbaToLoginTrackingAndMediaTracking() {
        // The collector is opened before the call and closed in finally whether the assertions
        // pass or not.
        val collector = Collector()
        try {
            started.call("VrtEBA", "createDefault", "air-test", "dev", "[]", "vrt")
            assertNotNull(VrtLoginTracker.eba)
            assertTrue(EventHandlerFactoryRegistry.factories.any { it is EbaMediaTracker })
        } finally {
            collector.close()
        }
    }

    @Test
    fun tappedNotificationReachesJs() {
        started.call("NotificationBuilder", "showNotification", mapOf("title" to "Nieuws", "text" to "Het laatste nieuws", "remoteMessage" to mapOf("data" to mapOf("id" to "n1"), "ids" to listOf(1, 2))))

        // The module posts under id 1234 on the foreground channel.
        val notification = shadowOf(started.app.getSystemService(NotificationManager::class.java)).getNotification(1234)
        assertEquals("air-foreground-notification-channel", notification.channelId)
        assertEquals("Nieuws", notification.extras.getString("android.title"))
        started.activity.newIntent(shadowOf(notification.contentIntent).savedIntent)
        // Only the remoteMessage payload reaches JS, not the title or text.
        assertEquals("foregroundNotificationEvent" to JavaOnlyMap.from(mapOf("data" to mapOf("id" to "n1"), "ids" to listOf(1, 2))), started.events.last())
    }

    @Test
    fun backPressTellsJsAfterTheActivityHandledIt() {
        started.activity.get().onBackPressed()
        // Both events arrive in this order, and the activity still finishes.
        assertEquals(listOf("hardwareBackPress", "onGlobalBackPressed"), started.events.map { it.first })
        assertTrue(started.activity.get().isFinishing)
    }
}
