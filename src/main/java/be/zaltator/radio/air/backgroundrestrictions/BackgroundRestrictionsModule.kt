/*
 * Warns the user when Android restricts the app's background activity and offers a shortcut to the
 * app's system settings page. JS calls showBackgroundActivityDialog, which checks the restriction
 * on the calling thread. It then builds and shows an alert on the main thread. The positive button
 * dismisses the alert and opens the settings screen, while the neutral button only dismisses it.
 */
package be.zaltator.radio.air.backgroundrestrictions

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings

import androidx.appcompat.app.AlertDialog

import be.zaltator.radio.air.R

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class BackgroundRestrictionsModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String {
        return "BackgroundRestrictions"
    }

    /**
     * Returns false below Android 9 (API 28), where ActivityManager.isBackgroundRestricted does
     * not exist, and also when the activity service is unavailable.
     */
    private fun isBackgroundRestricted(): Boolean {
        val activityManager =
            reactContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
            activityManager != null
        ) (activityManager != null && activityManager.isBackgroundRestricted) else false
    }

    private fun navigateToAppSettings() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        // The package: URI makes the details screen open for this app rather than a generic list.
        intent.data = Uri.parse("package:" + reactContext.packageName)
        reactContext.currentActivity?.startActivity(intent)
    }

    /**
     * Returns null when no activity is attached, and the caller then shows nothing.
     */
    private fun createDialog(): AlertDialog? {
        return currentActivity?.let {
            val builder = AlertDialog.Builder(it).apply {
                setPositiveButton(
                    reactContext.getString(R.string.background_restriction_ok)
                ) { dialog, which ->
                    dialog.dismiss()
                    navigateToAppSettings()
                }
                setNeutralButton(
                    reactContext.getString(R.string.background_restrictions_neutral)
                ) { dialog, _ ->
                    dialog.dismiss()
                }
                setTitle(reactContext.getString(R.string.background_restrictions_title))
                setMessage(reactContext.getString(R.string.background_restrictions_message))
            }
            builder.create()
        }
    }

    @ReactMethod
    fun showBackgroundActivityDialog() {
        val isRestricted = isBackgroundRestricted()
        if (isRestricted) {
            // React methods are not called on the UI thread, and dialogs must be built and shown
            // there, so the work is posted to the main looper.
            Handler(Looper.getMainLooper()).post {
                val dialog = createDialog()
                dialog?.show()
            }
        }
    }
}
