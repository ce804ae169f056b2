/*
 * Hosts the React Native root component "AirApps" and forwards two Android events to the React
 * side. New intents go to NotificationBuilderModule along with the current React context. Back
 * presses are re-emitted to JS as a global device event after the default handling has run.
 */
package be.zaltator.radio.air

import android.content.Intent
import android.os.Bundle

import be.zaltator.radio.air.notifications.NotificationBuilderModule

import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.bridge.ReactContext
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import com.facebook.react.modules.core.DeviceEventManagerModule

class MainActivity : ReactActivity() {

    override fun getMainComponentName(): String = "AirApps"

    override fun createReactActivityDelegate(): ReactActivityDelegate {
        return DefaultReactActivityDelegate(
            this,
            mainComponentName,
            DefaultNewArchitectureEntryPoint.fabricEnabled,
            DefaultNewArchitectureEntryPoint.concurrentReactEnabled
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passing null instead of savedInstanceState means the framework restores no saved state
        // when the activity is recreated.
        super.onCreate(null)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // This is null until the React instance has finished loading, and handleNewIntent receives
        // it as is.
        val context: ReactContext? = reactNativeHost.reactInstanceManager.currentReactContext

        NotificationBuilderModule.handleNewIntent(intent, context)
    }

    override fun onBackPressed() {
        super.onBackPressed()

        // The event is skipped silently when no React context exists yet.
        reactNativeHost.reactInstanceManager.currentReactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)?.emit("onGlobalBackPressed", null)
    }
}
