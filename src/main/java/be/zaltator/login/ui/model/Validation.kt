package be.zaltator.login.ui.model

import android.view.View
import be.zaltator.login.ui.ext.onAfterTextChanged
import be.zaltator.login.ui.ext.onFocusLost
import be.zaltator.login.userservices.model.StrengthRule
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Validation helper methods.
 */
object Validation {

    /**
     * - Listens to focus changes and text changes to show newly acquired validation errors and said
     * error's removal.
     * - Checks if the given input follows the given validation rules.
     * - Shows validation feedback to the user.
     * - Reports the new validity of the input.
     * @param inputLayout The edittext's container, a TextInputLayout.
     * @param editText The input that will be validated.
     * @param validators A collection of validation rules.
     * Provide a pair of a function that [return] `true` when valid
     * and an [Int] resource id that will resolve to an error message.
     * A "%s" string placeholder in the message is replaced by the [editText]'s text content.
     * @param onValidityChanged Reports validation status for the input.
     * @param onFocusLost Is called when the [editText] loses focus.
     */
    fun validateInput(
        inputLayout: TextInputLayout,
        editText: TextInputEditText,
        validators: Array<out Pair<(CharSequence) -> Boolean, Int?>>,
        onValidityChanged: ((source: View, isValid: Boolean) -> Unit)? = null,
        onFocusLost: (() -> Unit)? = null
    ) {
        // Losing focus always applies the validators and shows or clears the error, even for
        // untouched input.
        editText.onFocusLost {
            applyValidators(
                inputLayout,
                validators,
                onValidityChanged,
                editText.text.toString(),
                true
            )
            // Runs after validation, so the caller sees the updated error state.
            onFocusLost?.invoke()
        }
        // While typing, the shown error is only refreshed if one is already visible, so a new
        // error appears first on focus loss but clears as soon as the text becomes valid.
        editText.onAfterTextChanged { applyValidators(inputLayout, validators, onValidityChanged, it, inputLayout.error != null) }
    }

    /** The same with the rules as pairs. */
    fun validateInput(inputLayout: TextInputLayout, editText: TextInputEditText, vararg validators: Pair<(CharSequence) -> Boolean, Int?>) =
        validateInput(inputLayout, editText, validators)

    /**
     * Rules are checked in array order and only the first failing rule's message is used; an empty
     * array always yields valid.
     */
    private fun applyValidators(
        inputLayout: TextInputLayout,
        validators: Array<out Pair<(CharSequence) -> Boolean, Int?>>,
        onValidityChanged: ((source: View, isValid: Boolean) -> Unit)?,
        input: CharSequence,
        forceInvalidation: Boolean
    ) {
        // Run the input through all validation rules until it fails or is successful.
        val failedRule = validators.firstOrNull { !it.first(input) }
        // If `failedRule` is `null` then the validation is successful and there is no error message.
        val errorMessage = failedRule?.let { rule ->
            // A rule without a message resource gets a string that merely contains a space,
            // which marks the field as invalid without showing a message text.
            rule.second?.let { inputLayout.resources.getString(it, input) } ?: " "
        }
        // Only update the shown error when requested, e.g. when focus is lost
        // or when an error is already being shown.
        if (forceInvalidation) inputLayout.error = errorMessage
        // Validity is reported on every call even when the shown error is left unchanged.
        onValidityChanged?.invoke(inputLayout, errorMessage == null)
    }

    /**
     * Listens to text changes to report the receiver's input strength.
     * @param validators The strength checks used to judge the input's strength.
     * @param onStrengthChanged Is called every time the text changes with the maximum
     * reachable strength and the current strength.
     */
    fun TextInputEditText.reportInputStrength(
        validators: Collection<StrengthRule>,
        onStrengthChanged: ((max: Int, strength: Int) -> Unit)? = null
    ) {
        // Computed once, so the maximum stays fixed while the text changes; e.g. weights 1, 2 and
        // 3 give 6.
        val maxStrength = validators.sumBy { rule -> rule.weight }
        onAfterTextChanged { input ->
            val strength = if (input.isEmpty()) 0 else
                validators.sumBy { rule ->
                    if (rule.regex.toRegex().containsMatchIn(input)) rule.weight else 0
                }
            // Each rule adds its weight at most once, however many matches it has; with weights 1,
            // 2 and 3 and only the first two matching, this reports (6, 3).
            onStrengthChanged?.invoke(maxStrength, strength)
        }
    }
}
