/*
 * Sets up the process-wide React Native host and native libraries at app start. Once an Eba
 * instance arrives through onEbaInit, it is wired into login tracking, media tracking and the
 * audio player. The host serves the bundled JS with Hermes on the old architecture, with
 * AirPackage appended to the autolinked packages.
 */
package be.zaltator.radio.air

import android.app.Application

import be.zaltator.eba.Eba
import be.zaltator.eba.schemas.ContentBrand
import be.zaltator.login.core.analytics.VrtLoginTracker
import be.zaltator.player.audio.VrtAudioPlayer
import be.zaltator.player.core.EventHandlerFactoryRegistry
import be.zaltator.player.eba.EbaMediaTracker
import be.zaltator.radio.air.notifications.NotificationBuilderModule

import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.config.ReactFeatureFlags
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.soloader.SoLoader
import com.obvano.EbaApplication
import com.wellerel.cast.RNVrtCast

class MainApplication : Application(), ReactApplication, EbaApplication {

    private val mReactNativeHost = object : DefaultReactNativeHost(this) {
        // False means there is no dev server or developer menu, so JS comes from the bundle
        // packaged in the app.
        override fun getUseDeveloperSupport(): Boolean = false

        override fun getPackages(): ArrayList<ReactPackage> =
            PackageList(this).packages.apply {
                // Packages that cannot be autolinked yet can be added manually here, for example:
                add(AirPackage())
            }

        override fun getJSMainModuleName(): String = "index"

        override fun isNewArchEnabled(): Boolean = false


        override fun isHermesEnabled(): Boolean = true
    }

    override fun getReactNativeHost(): ReactNativeHost = mReactNativeHost

    override fun onCreate() {
        super.onCreate()

        // Kept off to match isNewArchEnabled returning false in the host above.
        ReactFeatureFlags.useTurboModules = false

        // Must run before React Native loads its native code.
        SoLoader.init(this, false)

        // Created once at startup so the channel exists before any foreground notification is
        // posted.
        NotificationBuilderModule.createForegroundNotificationChannel(this)
        RNVrtCast.setup(this)
    }

    override fun onEbaInit(ebaInstance: Eba) {
        VrtLoginTracker.eba = ebaInstance
        EventHandlerFactoryRegistry.add(
            EbaMediaTracker(
                eba = ebaInstance,
                contentBrand = ContentBrand.vrt,
            )
        )
        VrtAudioPlayer.setup(this)
    }
}
