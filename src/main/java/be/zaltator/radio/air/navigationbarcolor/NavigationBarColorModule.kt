/*
 * Lets JavaScript set the colour of the system navigation bar and whether its icons are dark or
 * light. The colour is parsed on the calling thread, and the window changes are made on the UI
 * thread. Below API 26 the call does nothing.
 */
package be.zaltator.radio.air.navigationbarcolor

import android.graphics.Color
import android.os.Build
import android.view.View
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.UiThreadUtil

class NavigationBarColorModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "NavigationBarColor"
    }

    @ReactMethod
    fun setColor(hexColor: String, dark: Boolean) {
        val currentActivity = reactContext.currentActivity
        if (currentActivity != null) {
            try {
                // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR and this behaviour need API 26, so older
                // devices are skipped entirely.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Accepts forms such as "#RRGGBB" or "#AARRGGBB"; for example, "#FFFFFF" gives
                    // 0xFFFFFFFF. An unknown string throws IllegalArgumentException, which is
                    // caught below and leaves the window unchanged.
                    val color = Color.parseColor(hexColor)
                    UiThreadUtil.runOnUiThread {
                        // The existing flags are read first, so only the light-navigation bit
                        // changes and all other visibility bits are kept.
                        @Suppress("DEPRECATION") var flags = currentActivity.window.decorView.systemUiVisibility

                        // Light navigation bar (dark icons) unless a dark bar is requested
                        flags = if (!dark) {
                            flags.or(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
                        } else {
                            // AND with the inverted bit clears just that bit, so the icons become
                            // light on a dark bar.
                            flags.and(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv())
                        }

                        @Suppress("DEPRECATION") currentActivity.window.decorView.systemUiVisibility = flags
                        currentActivity.window.navigationBarColor = color
                    }
                }
            } catch (_: IllegalArgumentException) {
            }
        }
    }
}
