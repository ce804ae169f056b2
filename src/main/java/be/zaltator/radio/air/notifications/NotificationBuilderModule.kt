/*
 * Posts a local notification from JavaScript data (title, text and an optional remoteMessage map)
 * on one fixed channel. Tapping it opens MainActivity with extras that mark the launch and carry
 * the remote message as JSON text. When that intent arrives, handleNewIntent reads the extras back
 * and emits "foregroundNotificationEvent" to JavaScript with the parsed map. On API 26+,
 * createForegroundNotificationChannel must run before showNotification, because posts to a channel
 * that does not exist are not shown. A fixed notification id means each new notification replaces
 * the one before it.
 */
package be.zaltator.radio.air.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import be.zaltator.radio.air.MainActivity
import be.zaltator.radio.air.R
import be.zaltator.radio.air.bridge_utils.toJsonObject
import be.zaltator.radio.air.bridge_utils.toWritableMap
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import org.json.JSONObject
import kotlin.jvm.JvmStatic

class NotificationBuilderModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "NotificationBuilder"
    }

    @ReactMethod
    fun showNotification(data: ReadableMap) {
        val title = data.getString("title")
        val text = data.getString("text")

        // hasKey is checked first, so an absent key gives null and the tap intent then carries no
        // message.
        val remoteNotification =
            if (data.hasKey("remoteMessage")) data.getMap("remoteMessage") else null

        val builder =
            NotificationCompat.Builder(reactContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.push_notification)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(NotificationCompat.BigTextStyle().bigText(text))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(getContentIntent(remoteNotification))
                .setAutoCancel(true)

        val notificationManager = NotificationManagerCompat.from(reactContext)
        // NOTIFICATION_ID is always 1234, so only the latest notification is visible.
        notificationManager.notify(NOTIFICATION_ID, builder.build())
    }

    private fun getContentIntent(remoteNotification: ReadableMap?): PendingIntent {
        val intent = Intent(reactContext, MainActivity::class.java)

        // This marker lets handleNewIntent tell notification taps apart from other launches of
        // MainActivity.
        intent.putExtra(FROM_FOREGROUND_NOTIFICATION, true)

        val remoteMessage = remoteNotification?.toJsonObject()
        // The message is pretty-printed with an indent of 2. With no message the extra is null,
        // and handleNewIntent then emits nothing.
        intent.putExtra(REMOTE_MESSAGE, remoteMessage?.toString(2))

        val pendingIntentFlag =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                // FLAG_IMMUTABLE exists only from API 23, hence the version check.
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            else PendingIntent.FLAG_UPDATE_CURRENT

        // The request code is always 0 and the target is the same activity, so FLAG_UPDATE_CURRENT
        // reuses one PendingIntent and replaces its extras with the newest message.
        return PendingIntent.getActivity(reactContext, 0, intent, pendingIntentFlag)
    }

    companion object {
        private const val RN_NOTIFICATION_EVENT: String = "foregroundNotificationEvent"

        private const val FROM_FOREGROUND_NOTIFICATION: String =
            "air-intent-foreground-notification"

        private const val REMOTE_MESSAGE: String = "air-remote-notification"

        private const val NOTIFICATION_ID = 1234
        private const val CHANNEL_ID = "air-foreground-notification-channel"

        @JvmStatic
        fun handleNewIntent(intent: Intent, reactContext: ReactContext?) {
            // Intents that did not come from this notification fall back to false and null here.
            val fromForegroundNotification = intent.getBooleanExtra(FROM_FOREGROUND_NOTIFICATION, false)
            val remoteMessage = intent.getStringExtra(REMOTE_MESSAGE)

            // All three must hold. If the React context is not available yet, the tap is not
            // forwarded.
            if (fromForegroundNotification && reactContext != null && remoteMessage != null) {
                // The string was written by JSONObject.toString, so it parses back into the same
                // structure.
                val data = JSONObject(remoteMessage).toWritableMap()
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit(
                    RN_NOTIFICATION_EVENT, data
                )
            }
        }

        @JvmStatic
        fun createForegroundNotificationChannel(context: Context) {
            // Notification channels exist only from API 26, so on older versions nothing is
            // created.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channelName = "Foreground Notifications"
                val importance = NotificationManager.IMPORTANCE_DEFAULT

                // Instantiate the notification channel
                val channel = NotificationChannel(CHANNEL_ID, channelName, importance)

                // Register the notification channel with the system.
                // You can't change the importance or other notification behaviors after this.
                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.createNotificationChannel(channel)
            }
        }
    }
}
