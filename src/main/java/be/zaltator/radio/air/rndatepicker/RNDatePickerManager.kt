/*
 * Exposes the date picker view to React Native under the name RNDatePicker. It creates a new view
 * for each JS component and maps the visible prop onto opening or closing the dialog. It also
 * registers the three event names as bubbling events, so JS handlers onOpen, onCancel and
 * onDateChanged receive them.
 */
package be.zaltator.radio.air.rndatepicker

import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.uimanager.annotations.ReactProp

class RNDatePickerManager : ViewGroupManager<RNDatePicker>() {
    override fun createViewInstance(reactContext: ThemedReactContext): RNDatePicker {
        return RNDatePicker(reactContext)
    }

    /**
     * Setting false always calls dismissDialog, which emits a cancel event even when the dialog
     * was not showing. Setting true does nothing while the dialog is already open.
     */
    @ReactProp(name = "visible")
    fun setVisible(view: RNDatePicker, visible: Boolean) {
        if (visible) {
            view.showDialog()
        } else {
            view.dismissDialog()
        }
    }

    /**
     * Each key must equal the name RNDatePicker passes to receiveEvent. The bubbled value is the
     * JS prop that receives the event.
     */
    override fun getExportedCustomBubblingEventTypeConstants(): MutableMap<String, Any> {
        return MapBuilder.builder<String, Any>()
            .put(
                RNDatePickerEvent.OPEN.eventName,
                MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onOpen"))
            )
            .put(
                RNDatePickerEvent.CANCEL.eventName,
                MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onCancel"))
            )
            .put(
                RNDatePickerEvent.DATE_CHANGED.eventName,
                MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onDateChanged"))
            )
            .build();
    }

    override fun getName(): String {
        return "RNDatePicker"
    }
}
