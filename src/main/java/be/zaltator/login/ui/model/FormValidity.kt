package be.zaltator.login.ui.model

import android.view.View

/**
 * Helper class for verifying and reporting the validation status of a form.
 * @param fields View objects that may be validated.
 * @param onFormValidityChange The callback for reporting the overall form
 *  validation status. The wrapped boolean indicates the new valid state of the entire form.
 */
class FormValidity(
    fields: Array<View>,
    private val onFormValidityChange: (Boolean) -> Unit
) {

    /**
     * Every field starts invalid, so the form reports valid only after each field has been
     * reported valid at least once.
     */
    private val fieldValidityMap = fields.associateBy({ it }, { false }).toMutableMap()

    /**
     * Updates the validity status for a given View and
     * calls the callback with the resulting overall form validation status.
     */
    fun update(view: View, valid: Boolean) {
        fieldValidityMap[view] = valid
        // A view not passed at construction is added here and then counts toward the overall
        // result.
        onFormValidityChange(fieldValidityMap.all { it.value })
    }
}
