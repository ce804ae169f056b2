/*
 * Event names the date picker sends to JavaScript, shared with its manager.
 */
package be.zaltator.radio.air.rndatepicker

enum class RNDatePickerEvent(val eventName: String) {
    OPEN("onOpen"),
    CANCEL("onCancel"),
    DATE_CHANGED("onDateChanged");
}
