/*
 * Screen shown after a password reset, where the user can ask for the reset mail again for the
 * address passed in the launching intent, or close the screen. onCreate wires both buttons. The
 * resend button's listener comes from performRequest. That listener runs VrtLogin.forgotPassword
 * in a coroutine and shows the outcome as a snackbar on the layout container.
 */
package be.zaltator.login.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import be.zaltator.login.core.VrtLogin
import be.zaltator.login.core.analytics.TrackablePage
import be.zaltator.login.core.analytics.VrtLoginTracker
import be.zaltator.login.core.model.Result
import be.zaltator.login.ui.databinding.ActivityPasswordResetBinding
import be.zaltator.login.ui.ext.gigyaErrorString
import be.zaltator.login.ui.ext.showSnackbarConfirmation
import be.zaltator.login.ui.ext.showSnackbarError
import kotlinx.coroutines.launch

class VrtPasswordResetActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_EMAIL = "email"
    }

    private val emailAddress: String by lazy {
        // Callers must put EXTRA_EMAIL in the intent. Because the value is lazy, the !! throws on
        // the first resend click, not when the screen is created.
        intent.getStringExtra(EXTRA_EMAIL)!!
    }

    private lateinit var binding: ActivityPasswordResetBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPasswordResetBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }
        binding.
        vrtloginButtonRequestagain.setOnClickListener(
            performRequest {
                VrtLogin.forgotPassword(emailAddress)
            })
        binding.vrtloginButtonReturn.setOnClickListener { finish() }
    }

    override fun onResume() {
        super.onResume()
        // This is tracked in onResume rather than onCreate, so every return to the foreground logs
        // the page again.
        VrtLoginTracker.trackPage(TrackablePage.PASSWORD_WAS_RESET)
    }

    /**
     * This wraps a suspending request into a click listener. Each click launches its own coroutine
     * in lifecycleScope, which is cancelled when the activity is destroyed.
     */
    private fun performRequest(f: suspend () -> Result): (View) -> Unit =
        {
            lifecycleScope.launch {
                // GeneralSuccess shows a confirmation, GigyaFailure gets a mapped Gigya message,
                // and any other Result shows the general error.
                when (val r = f()) {
                    is Result.GeneralSuccess ->
                        binding.vrtloginLayoutContainer.showSnackbarConfirmation(
                            getString(R.string.vrtlogin_forgot_requestsendagain))
                    is Result.GigyaFailure ->
                        binding.vrtloginLayoutContainer.showSnackbarError(gigyaErrorString(r))
                    else ->
                        binding.vrtloginLayoutContainer.showSnackbarError(getString(R.string.vrtlogin_error_general))
                }
            }
        }
}
