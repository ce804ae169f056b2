/*
 * Lets a user request a password reset for an email address. onCreate inflates the binding and
 * then, in a coroutine, waits for the rules config before wiring anything. Once rules arrive, the
 * email field is checked against the required rule and the configured email regex. FormValidity
 * enables or disables the reset button from that result. A tap sends the forgot-password request
 * through performRequest. On success this screen closes and opens the reset screen; on failure it
 * shows a snackbar.
 */
package be.zaltator.login.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import be.zaltator.login.core.VrtLogin
import be.zaltator.login.core.analytics.TrackablePage
import be.zaltator.login.core.analytics.VrtLoginTracker
import be.zaltator.login.core.model.Result
import be.zaltator.login.ui.databinding.ActivityForgotPasswordBinding
import be.zaltator.login.ui.ext.gigyaErrorString
import be.zaltator.login.ui.ext.showSnackbarError
import be.zaltator.login.ui.model.FormValidity
import be.zaltator.login.ui.model.Validation
import be.zaltator.login.ui.model.Validators
import kotlinx.coroutines.launch

/**
 * Performs a forgot password request.
 *
 * @see VrtLogin.forgotPassword
 */
class VrtForgotPasswordActivity : AppCompatActivity() {

    /**
     * Lazy, because the binding only exists after onCreate inflates it; creating this earlier
     * would throw on the uninitialized lateinit.
     */
    private val formValidity: FormValidity by lazy {
        FormValidity(arrayOf<View>(binding.vrtloginInputEmail)) {
            binding.vrtloginButtonRequestreset.isEnabled = it
        }
    }

    lateinit var binding: ActivityForgotPasswordBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityForgotPasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        lifecycleScope.launch {
            // If no rules config is returned, the coroutine stops here, so neither button gets a
            // click listener.
            val rules = VrtLogin.rulesConfig() ?: return@launch

            val emailValidation = arrayOf(
                Validators::required to R.string.vrtlogin_error_required,
                Validators.matchRegex(Regex(rules.emailRules.regex)) to R.string.vrtlogin_error_email
            )

            Validation.validateInput(
                binding.vrtloginInputEmail,
                binding.vrtloginEditEmail, emailValidation,
                formValidity::update
            )

            // The email text is read when the button is tapped, not when this handler is built.
            val onRequest = performRequest {
                VrtLogin.forgotPassword(
                    binding.vrtloginEditEmail.text.toString()
                )
            }

            binding.vrtloginButtonRequestreset.setOnClickListener {
                onRequest(it)
            }

            binding.vrtloginButtonReturn.setOnClickListener {
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen tracks the page again.
        VrtLoginTracker.trackPage(TrackablePage.FORGOT_PASSWORD)
    }

    private fun performRequest(
        f: suspend () -> Result
    ): (View) -> Unit = {
        lifecycleScope.launch {
            val fResult = f()

            when {
                fResult is Result.GeneralSuccess -> {
                    finish()
                    // The reset screen gets the trimmed email under the key "email", with request
                    // code 4.
                    val i = Intent(
                        this@VrtForgotPasswordActivity,
                        VrtPasswordResetActivity::class.java
                    )
                    startActivityForResult(
                            i.putExtra("email", binding.vrtloginEditEmail.text.toString().trim()),
                            4
                    )
                }
                // Gigya failures get a specific message; any other non-success result falls
                // through to the generic error below.
                fResult is Result.GigyaFailure -> {
                    binding.vrtloginLayoutContainer.showSnackbarError(
                        gigyaErrorString(fResult)
                    )
                }
                else -> {
                    binding.vrtloginLayoutContainer.showSnackbarError(
                            getString(R.string.vrtlogin_error_general)
                    )
                }
            }
        }
    }
}
