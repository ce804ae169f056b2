/*
 * A React Native view that wraps one Android date picker dialog and reports what happens to it to
 * JavaScript. The dialog is built once when the view is constructed, with today's date
 * preselected. showDialog and dismissDialog open and close it. The listener callbacks turn a
 * chosen date, a cancel or a dismissal into events sent under the view's id. Nothing is sent
 * unless the view's context is a ThemedReactContext.
 */
package be.zaltator.radio.air.rndatepicker

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.widget.DatePicker
import android.widget.FrameLayout
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.events.RCTEventEmitter
import java.util.Calendar

class RNDatePicker(context: Context) :
    FrameLayout(context),
    DatePickerDialog.OnDateSetListener,
    DialogInterface.OnCancelListener,
    DialogInterface.OnDismissListener {
    private val dialog: DatePickerDialog = DatePickerDialog(
        context,
        this,
        Calendar.getInstance().get(Calendar.YEAR),
        Calendar.getInstance().get(Calendar.MONTH),
        Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
    )

    /**
     * Registers the view for both close paths, so that closing the dialog reports back to
     * JavaScript.
     */
    init {
        dialog.setOnCancelListener(this)
        dialog.setOnDismissListener(this)
    }

    fun showDialog() {
        // This guard keeps a repeated show request from reopening the dialog or sending a second
        // open event.
        if (!dialog.isShowing) {
            // Allow picking dates up to one week ahead
            dialog.datePicker.maxDate = System.currentTimeMillis() - 1000 + 1000 * 60 * 60 * 24 * 7
            dialog.show()

            emitReactNativeEvent(RNDatePickerEvent.OPEN)
        }
    }

    fun dismissDialog() {
        dialog.dismiss()

        emitReactNativeEvent(RNDatePickerEvent.CANCEL)
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        val map = Arguments.createMap()
        // DatePicker months are zero-based, so month 0 becomes 1 and is padded to "01".
        val newMonth = month + 1
        val monthString = if (newMonth < 10) {
            "0$newMonth"
        } else {
            newMonth.toString()
        }
        val dayString = if (dayOfMonth < 10) {
            "0$dayOfMonth"
        } else {
            dayOfMonth.toString()
        }

        // Both parts are zero-padded to two digits, so month index 2 and day 5 give year-03-05.
        map.putString("date", "$year-$monthString-$dayString")

        emitReactNativeEvent(RNDatePickerEvent.DATE_CHANGED, map)
    }

    override fun onCancel(dialog: DialogInterface?) {
        emitReactNativeEvent(RNDatePickerEvent.CANCEL)
    }

    override fun onDismiss(dialog: DialogInterface?) {
        emitReactNativeEvent(RNDatePickerEvent.CANCEL)
    }

    /**
     * Events are keyed by the view's id, which React Native uses to route them to the matching JS
     * component. With any other context type the event is silently dropped.
     */
    private fun emitReactNativeEvent(
        eventName: RNDatePickerEvent,
        arguments: WritableMap? = null
    ) {
        (context as? ThemedReactContext)?.getJSModule(RCTEventEmitter::class.java)
            ?.receiveEvent(id, eventName.eventName, arguments)
    }
}
