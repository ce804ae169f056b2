/*
 * Shows a login screen that offers social providers, SSO and email/password login, runs the chosen
 * login in a coroutine and routes the returned Result to linking, finishing or an error snackbar.
 * onCreate loads providers and validation rules asynchronously, then wires the buttons. Every
 * login path goes through performLogin, which shows progress and passes the outcome to
 * handleResult. Follow-up screens report back through onActivityResult, which may finish this
 * activity or feed a parcelled Result back into handleResult. redirectingLogin marks a launched
 * follow-up screen so onResume skips page tracking once on return.
 */
package be.zaltator.login.ui

import android.animation.LayoutTransition
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.transition.Fade
import androidx.transition.TransitionManager
import be.zaltator.login.core.VrtLogin
import be.zaltator.login.core.analytics.TrackablePage
import be.zaltator.login.core.analytics.VrtLoginTracker
import be.zaltator.login.core.model.Result
import be.zaltator.login.core.model.SsoAvailability
import be.zaltator.login.ui.databinding.ActivityLoginBinding
import be.zaltator.login.ui.ext.gigyaErrorString
import be.zaltator.login.ui.ext.redirectToMoreInfo
import be.zaltator.login.ui.ext.showSnackbarError
import be.zaltator.login.ui.model.Validation
import be.zaltator.login.ui.model.Validators
import be.zaltator.login.userservices.model.SocialProvider
import kotlinx.coroutines.launch

public class VrtLoginActivity : AppCompatActivity() {

    public companion object {
        private const val REQUEST_REGISTER = 1
        private const val REQUEST_FINISH = 2
        public const val REQUEST_LINK: Int = 3
        public const val REQUEST_FORGOT_PASSWORD: Int = 4

        public const val EXTRA_RESULT: String = "result"
        public const val EXTRA_EMAIL: String = "email"

        public const val EXTRA_SCOPES: String = "scopes"

        /**
         * Any child returning this code makes onActivityResult finish this activity, whatever the
         * request code.
         */
        public const val RESULT_CLOSE_PROCESS: Int = 1
        /**
         * Register and link screens return this with EXTRA_EMAIL so the email field gets
         * prefilled.
         */
        public const val RESULT_CANCELED_WITH_EXTRAS: Int = 2

        /**
         * With listOf("a", "b") the extra is "a,b". A null list stores a null extra, which
         * handleResult later forwards unchanged to VrtFinishLogin.
         */
        public fun startIntent(context: Context, extraScopes: List<String>? = null): Intent {
            // Scopes are passed on as a single comma-separated extra
            val scopesList = extraScopes?.joinToString(",")
            return Intent(context, VrtLoginActivity::class.java).putExtra(EXTRA_SCOPES, scopesList)
        }
    }

    /**
     * Flipped by toggleEmailPasswordLogin. It starts false, meaning the provider buttons are the
     * visible group.
     */
    private var isEmailPasswordFieldsVisible: Boolean = false
    /**
     * Set when handleResult launches a follow-up screen, so the next onResume does not track the
     * login page again; onResume then clears it.
     */
    private var redirectingLogin = false

    internal lateinit var binding: ActivityLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityLoginBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // The providers are added first. If rulesConfig yields null, the launch returns early and
        // none of the listeners below are set.
        lifecycleScope.launch {
            VrtLogin.providers()?.forEach { addProvider(it) }

            val validationConfig = VrtLogin.rulesConfig() ?: return@launch

            binding.vrtloginButtonLoginsso.apply {
                // The SSO button is shown only for Available, with the email in its label. Its
                // click listener is set in both cases.
                when (val result = VrtLogin.isSsoLoginAvailable()) {
                    is SsoAvailability.Unavailable -> isVisible = false
                    is SsoAvailability.Available -> {
                        text = getString(R.string.vrtlogin_login_sso, result.email)
                        isVisible = true
                    }
                }

                setOnClickListener {
                    performLogin { VrtLogin.autoSso(false) }
                }
            }

            // The email needs a value and must match the configured regex. Each validator is
            // paired with the error string shown when it fails.
            Validation.validateInput(
                binding.vrtloginInputEmail,
                binding.vrtloginEditEmail,
                Validators::required to R.string.vrtlogin_error_required,
                Validators.matchRegex(Regex(validationConfig.emailRules.regex)) to R.string.vrtlogin_error_email
            )
            Validation.validateInput(
                binding.vrtloginInputPassword,
                binding.vrtloginEditPassword,
                Validators::required to R.string.vrtlogin_error_required
            )

            binding.vrtloginButtonEmailpass.setOnClickListener {
                performLogin {
                    // The email is trimmed but the password is taken as typed, so spaces in the
                    // password are kept.
                    val email = binding.vrtloginEditEmail.text.toString().trim()
                    val password = binding.vrtloginEditPassword.text.toString()
                    VrtLogin.login(email, password)
                }
            }

            binding.vrtlognButtonRegister.setOnClickListener {
                startActivityForResult(
                    Intent(this@VrtLoginActivity, VrtRegisterActivity::class.java),
                    REQUEST_REGISTER
                )
            }

            binding.vrtloginButtonPasswordforgotton.setOnClickListener {
                startActivityForResult(
                    Intent(this@VrtLoginActivity, VrtForgotPasswordActivity::class.java),
                    REQUEST_FORGOT_PASSWORD
                )
            }

            binding.vrtloginButtonLoginemail.setOnClickListener {
                toggleEmailPasswordLogin()
            }
            binding.vrtloginButtonBack.setOnClickListener {
                toggleEmailPasswordLogin()
            }

            binding.vrtloginTextMoreinfo.setOnClickListener {
                redirectToMoreInfo(this@VrtLoginActivity)
            }

            with(binding.linearlayout) {
                // Lets the container animate size changes caused by the visibility toggles.
                layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // When returning from a redirect, the flag suppresses tracking once; any other resume
        // tracks the LOGIN page.
        if (!redirectingLogin) {
            VrtLoginTracker.trackPage(TrackablePage.LOGIN)
        }
        redirectingLogin = false
    }

    private fun addProvider(provider: SocialProvider) {
        SocialIconButton.addToList(binding.loginButtonsContainer, provider) {
            performLogin {
                VrtLogin.login(it.id)
            }
        }
    }

    override fun onBackPressed() {
        // Explicitly reports cancellation to the caller before closing.
        setResult(Activity.RESULT_CANCELED)
        finish()
        super.onBackPressed()
    }

    private fun performLogin(
        f: suspend () -> Result
    ) {
        // Every click starts its own coroutine. Progress appears before f runs and is hidden only
        // when handleResult returns false; on true the spinner stays while the screen navigates
        // away or finishes.
        lifecycleScope.launch {
            TransitionManager.beginDelayedTransition(
                binding.vrtloginInputContainer,
                Fade()
            )
            binding.vrtloginLoginProgress.visibility = View.VISIBLE
            if (!handleResult(f())) {
                TransitionManager.beginDelayedTransition(
                    binding.vrtloginInputContainer,
                    Fade()
                )
                binding.vrtloginLoginProgress.visibility = View.GONE
            }
        }
    }

    private fun handleExistingEmail(existingAccountEmail: String) {
        binding.vrtloginEditEmail.setText(existingAccountEmail)
    }

    private fun toggleEmailPasswordLogin() {
        // Shows exactly one of the two groups at a time. The fade targets only those two
        // containers, over 200 ms.
        isEmailPasswordFieldsVisible = !isEmailPasswordFieldsVisible
        TransitionManager.beginDelayedTransition(
            binding.vrtloginInputContainer,
            Fade().apply { setDuration(200L) }.apply {
                addTarget(binding.vrtloginEmailPasswordContainer)
                addTarget(binding.loginButtonsContainer)
            }
        )

        binding.vrtloginEmailPasswordContainer.isVisible = isEmailPasswordFieldsVisible
        binding.loginButtonsContainer.isVisible = isEmailPasswordFieldsVisible.not()

        // The hidden group also hides its descendants from accessibility services, so screen
        // readers do not reach invisible fields or buttons.
        binding.vrtloginEmailPasswordContainer.importantForAccessibility = when (isEmailPasswordFieldsVisible) {
            true -> View.IMPORTANT_FOR_ACCESSIBILITY_YES
            false -> View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
        }

        binding.loginButtonsContainer.importantForAccessibility = when (isEmailPasswordFieldsVisible) {
            true -> View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
            false -> View.IMPORTANT_FOR_ACCESSIBILITY_YES
        }

        if (!isEmailPasswordFieldsVisible) {
            // Focus is cleared so hidden inputs do not keep focus after switching back to the
            // provider buttons.
            binding.vrtloginEditEmail.clearFocus()
            binding.vrtloginEditPassword.clearFocus()
        }
    }

    /**
     * Returns true when progress should stay visible because the screen is moving on. Returns
     * false when the user can try again.
     */
    private fun handleResult(result: Result): Boolean {
        return when (result) {
            is Result.UserCanceled -> {
                false
            }
            is Result.GigyaAccountsConflict -> {
                // On an account conflict the Result is parcelled to the link screen. That screen's
                // answer returns under REQUEST_LINK.
                startActivityForResult(
                    Intent(this, VrtLinkSocialAccount::class.java)
                        .putExtra(EXTRA_RESULT, result),
                    REQUEST_LINK
                )
                redirectingLogin = true
                false
            }
            is Result.GigyaFailure -> {
                binding.vrtloginLayoutContainer.showSnackbarError(gigyaErrorString(result)).let { false }
            }
            is Result.GigyaLoginSuccess -> {
                startActivityForResult(
                    Intent(this, VrtFinishLogin::class.java)
                        .putExtra(EXTRA_RESULT, result)
                        .putExtra(EXTRA_SCOPES, intent.getStringExtra(EXTRA_SCOPES)),
                    REQUEST_FINISH
                )
                redirectingLogin = true
                true
            }
            is Result.LoginComplete -> {
                // Reuses this activity's own launching intent as the result data, now carrying the
                // Result.
                setResult(Activity.RESULT_OK, intent.putExtra(EXTRA_RESULT, result))
                finish()
                true
            }
            else -> {
                // Any Result variant not matched above gets the generic error message.
                binding.vrtloginLayoutContainer.showSnackbarError(getString(R.string.vrtlogin_error_general)).let { false }
            }
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        extras: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, extras)
        // This check runs before the request code is looked at, so a close request from any child
        // ends the login flow.
        if (resultCode == RESULT_CLOSE_PROCESS) {
            finish()
            return
        }
        when (requestCode) {
            REQUEST_REGISTER, REQUEST_LINK -> when {
                // The email prefill needs all three conditions. Otherwise a returned Result is
                // handled as if it came from a login; for example, a GigyaLoginSuccess from
                // linking opens VrtFinishLogin. The Boolean from handleResult is ignored here.
                resultCode == RESULT_CANCELED_WITH_EXTRAS && extras != null && extras.hasExtra(EXTRA_EMAIL) -> {
                    handleExistingEmail(extras.getStringExtra(EXTRA_EMAIL)!!)
                }
                extras != null && extras.hasExtra(EXTRA_RESULT) -> {
                    handleResult(extras.getParcelableExtra(EXTRA_RESULT)!!)
                }
                else -> {
                    // Activity (Back) result
                }
            }
            REQUEST_FORGOT_PASSWORD -> return // nothing to do
            REQUEST_FINISH -> {
                // The finish screen's extras become this activity's result with RESULT_OK,
                // whatever result code that screen returned other than the close code.
                setResult(Activity.RESULT_OK, extras)
                finish()
            }
        }
    }
}
