/*
 * Lets JavaScript check whether notifications can actually reach the user and open the app's
 * system notification settings. isSystemNotificationEnabled resolves false when notifications are
 * turned off for the whole app. On API 26+ it also resolves false when the channel with id
 * FCM_DEFAULT_ID exists with importance NONE. In every other case it resolves true.
 */
package be.zaltator.radio.air.notifications

import android.app.NotificationManager
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class NotificationSettingsModule(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    companion object {
        /**
         * Channel looked up by exact id. It is the only channel whose blocked state is checked.
         */
        const val FCM_DEFAULT_ID = "fcm_fallback_notification_channel"
    }

    override fun getName(): String {
        return "NotificationSettings"
    }

    @ReactMethod
    fun isSystemNotificationEnabled(promise: Promise) {
        val notificationManager = NotificationManagerCompat.from(reactContext)
        val areNotificationsEnabled = notificationManager.areNotificationsEnabled()

        if (!areNotificationsEnabled) {
            promise.resolve(false)
            return
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Blocked states of other channels are not considered.
            val defaultChannel =
                notificationManager.notificationChannels.firstOrNull { it.id == FCM_DEFAULT_ID }

            // A channel that has not been created yet counts as enabled.
            if (defaultChannel == null) {
                promise.resolve(true)
                return
            }

            promise.resolve(defaultChannel.importance != NotificationManager.IMPORTANCE_NONE)
        } else {
            promise.resolve(true)
        }
    }

    @ReactMethod
    fun openSystemNotificationSettings() {
        val intent = Intent()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, reactContext.packageName)
        } else {
            // Before API 26 the public constants are not used, so the action and extras are given
            // as literal strings, including the app's uid.
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("app_package", reactContext.packageName)
            intent.putExtra("app_uid", reactContext.applicationInfo.uid)
        }


        // The current activity is preferred so that settings opens inside its task.
        val activity = reactContext.currentActivity
        if (activity != null) {
            activity.startActivity(intent)
        } else {
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK;
            // without it, Android throws.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            reactContext.startActivity(intent)
        }
    }
}
