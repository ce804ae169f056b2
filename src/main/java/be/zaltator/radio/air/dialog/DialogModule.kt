/*
 * Lets JavaScript show a native list dialog of string options on the current activity. When the
 * user taps an entry, the callback receives that entry's text. Without an activity, nothing is
 * shown and the callback is never called.
 */
package be.zaltator.radio.air.dialog

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import be.zaltator.radio.air.bridge_utils.toStringArray
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.UiThreadUtil

class DialogModule internal constructor(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "DialogModule"
    }

    @ReactMethod
    fun createOptionsDialog(title: String, options: ReadableArray, callback: Callback) {
        // The activity is read on the bridge thread and captured before the work moves to the UI
        // thread.
        val currentActivity = reactContext.currentActivity

        if (currentActivity != null) {
            UiThreadUtil.runOnUiThread {
                val strings = options.toStringArray()
                val builder = AlertDialog.Builder(currentActivity)

                builder.setTitle(title)
                // which indexes the same array that is shown, so strings[which] is the tapped
                // label. Dismissing the dialog without a choice never calls the callback.
                builder.setItems(strings) { _: DialogInterface?, which: Int -> callback.invoke(strings[which]) }
                builder.create().show()
            }
        }
    }
}
