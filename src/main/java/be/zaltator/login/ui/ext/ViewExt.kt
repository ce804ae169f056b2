package be.zaltator.login.ui.ext

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import be.zaltator.login.ui.R
import com.google.android.material.snackbar.Snackbar

/**
 * This extension handles the view focus event by offering a callback which will be called on the loss of focus.
 * @param f Callback to call when this view has lost the focus
 */
fun View.onFocusLost(f: () -> Unit) =
    setOnFocusChangeListener { _, hasFocus -> if (!hasFocus) f.invoke() }

/**
 * This extension adds a TextWatcher to the EditText which will call a callback function after the text has changed.
 * @param f Callback function to be called after the text has been changed. This function has the new text as argument.
 */
fun EditText.onAfterTextChanged(f: (s: CharSequence) -> Unit) =
    addTextChangedListener(object : TextWatcher {
        // Throws if the platform ever passes a null Editable.
        override fun afterTextChanged(s: Editable?) = f(s!!)
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    })

/**
 * Helper method to display a Snackbar.
 */
fun View.showSnackbar(message: String, duration: Int = Snackbar.LENGTH_SHORT,
    @ColorRes backgroundColorRes: Int? = null) {
    // Snackbar.make searches up from this view for a suitable parent, so the view must be attached
    // to a window.
    val snackbar = Snackbar.make(this, message, duration)
    if (backgroundColorRes != null) {
        // The tint is resolved against the snackbar's own context so themed colour resources
        // apply.
        snackbar.setBackgroundTint(ContextCompat.getColor(snackbar.context, backgroundColorRes))
    }
    snackbar.show()
}

/**
 * Helper method to display a success confirmation Snackbar.
 */
fun View.showSnackbarConfirmation(message: String, duration: Int = Snackbar.LENGTH_SHORT) =
    showSnackbar(message, duration, R.color.vrtlogin_validation)

/**
 * Helper method to display an error Snackbar.
 */
fun View.showSnackbarError(message: String, duration: Int = Snackbar.LENGTH_SHORT) =
    showSnackbar(message, duration, R.color.vrtlogin_error)
