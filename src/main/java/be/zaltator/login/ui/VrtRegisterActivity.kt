/*
 * Runs the registration screen: in a coroutine it adds social provider buttons, loads the rules
 * config, then wires email, password and confirmation validation into a FormValidity that turns
 * the register button on or off. The screen switches between the provider buttons and the
 * email/password form with a short fade. Registration and provider login both go through
 * performLogin, which shows a progress view, awaits the result and either finishes with it or
 * shows a snackbar. Whether the email is already taken is checked through a callback passed with
 * the email validation, and if it is, a dialog offers to log in instead.
 */
package be.zaltator.login.ui

import android.animation.LayoutTransition
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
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
import be.zaltator.login.ui.databinding.ActivityRegisterBinding
import be.zaltator.login.ui.ext.gigyaErrorString
import be.zaltator.login.ui.ext.redirectToMoreInfo
import be.zaltator.login.ui.ext.showSnackbarError
import be.zaltator.login.ui.model.FormValidity
import be.zaltator.login.ui.model.Validation
import be.zaltator.login.ui.model.Validators
import be.zaltator.login.userservices.model.SocialProvider
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.launch

class VrtRegisterActivity : AppCompatActivity() {
    private lateinit var binding: ActivityRegisterBinding
    /**
     * Flipped on every toggle; true means the input form is shown and the provider buttons are
     * hidden.
     */
    private var isInputFieldsVisible: Boolean = false
    /**
     * Starts at 8 so the requirement label has a number before the config arrives; replaced by the
     * config value once it loads.
     */
    private var minPasswordLength = 8

    /**
     * Lazy because binding is only assigned in onCreate; it tracks the three inputs and reports
     * the combined validity, which enables or disables the register button.
     */
    private val formValidity by lazy {
        FormValidity(
            arrayOf(
                binding.vrtloginInputEmail,
                binding.vrtloginInputPassword,
                binding.vrtloginInputConfirmpassword,
            ),
        ) { formValid -> binding.vrtloginButtonRegister.isEnabled = formValid }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Filled with the default length first so the label is not blank while the config loads.
        binding.vrtloginPasswordRequirementsLength.text = getString(
            R.string.vrtlogin_register_password_requirements_length,
            minPasswordLength,
        )

        // A null provider list adds no buttons; a null rules config returns early, so no
        // validators, click listeners or layout transition are set up.
        lifecycleScope.launch {
            VrtLogin.providers()?.forEach { addProvider(it) }
            val rulesConfig = VrtLogin.rulesConfig() ?: return@launch

            // Each pair is a validator and the error string shown when it fails; the extra lambda
            // hands checkExistingAccount the same config regex the validator uses.
            Validation.validateInput(
                binding.vrtloginInputEmail,
                binding.vrtloginEditEmail,
                arrayOf(
                    Validators::required to R.string.vrtlogin_error_required,
                    Validators.matchRegex(Regex(rulesConfig.emailRules.regex)) to R.string.vrtlogin_error_email,
                ),
                formValidity::update,
                { checkExistingAccount(Regex(rulesConfig.emailRules.regex)) },
            )

            // Must be assigned before the minimumLength validator below is built, since that
            // validator captures this value; a null config length falls back to 8.
            minPasswordLength = rulesConfig.passwordRules.minLength ?: 8
            binding.vrtloginPasswordRequirementsLength.text = getString(
                R.string.vrtlogin_register_password_requirements_length,
                minPasswordLength,
            )
            // Password validators carry no error strings, so feedback comes from the requirement
            // icons refreshed after every validation callback.
            Validation.validateInput(
                binding.vrtloginInputPassword,
                binding.vrtloginEditPassword,
                arrayOf(
                    Validators::required to null,
                    Validators.minimumLength(minPasswordLength) to null,
                    Validators.matchRegex(Regex(rulesConfig.passwordRules.regex), false) to null,
                ),
                { view, formValid ->
                    formValidity.update(view, formValid)
                    updatePasswordValidationIndicators()
                },
            )
            Validation.validateInput(
                binding.vrtloginInputConfirmpassword,
                binding.vrtloginEditConfirmpassword,
                arrayOf(
                    { pass: CharSequence -> binding.vrtloginEditPassword.text.toString() == pass.toString() } to R.string.vrtlogin_error_passwordmatch,
                ),
                formValidity::update,
            )

            // The email is trimmed but the password is sent exactly as typed.
            binding.vrtloginButtonRegister.setOnClickListener { performLogin { VrtLogin.register(binding.vrtloginEditEmail.text.toString().trim(), binding.vrtloginEditPassword.text.toString()) } }
            // Finishing without setResult returns to the previous screen with the default
            // cancelled result.
            binding.vrtloginButtonLogin.setOnClickListener { finish() }
            binding.vrtloginButtonLoginemail.setOnClickListener { toggleEmailPasswordRegistration() }
            binding.vrtloginButtonBack.setOnClickListener { toggleEmailPasswordRegistration() }
            binding.vrtloginTextMoreinfo.setOnClickListener { redirectToMoreInfo(this@VrtRegisterActivity) }

            binding.linearlayout.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
        }
    }

    override fun onResume() {
        super.onResume()
        VrtLoginTracker.trackPage(TrackablePage.REGISTRATION)
    }

    private fun toggleEmailPasswordRegistration() {
        isInputFieldsVisible = !isInputFieldsVisible

        // Must start before the visibility changes below so the 200 ms fade animates them; only
        // the two target containers fade.
        TransitionManager.beginDelayedTransition(
            binding.vrtloginInputContainer,
            Fade().apply {
                duration = 200
                addTarget(binding.vrtloginInputFieldContainer)
                addTarget(binding.loginButtonsContainer)
            },
        )

        binding.vrtloginInputFieldContainer.isVisible = isInputFieldsVisible
        binding.loginButtonsContainer.isVisible = !isInputFieldsVisible

        // The hidden container also hides its children from accessibility services, so only the
        // visible side can be reached.
        binding.vrtloginInputFieldContainer.importantForAccessibility = if (isInputFieldsVisible) View.IMPORTANT_FOR_ACCESSIBILITY_YES else View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
        binding.loginButtonsContainer.importantForAccessibility = if (isInputFieldsVisible) View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS else View.IMPORTANT_FOR_ACCESSIBILITY_YES
        // Clears focus when the form is hidden so no invisible field keeps focus or the keyboard.
        if (!isInputFieldsVisible) {
            binding.vrtloginEditEmail.clearFocus()
            binding.vrtloginEditPassword.clearFocus()
            binding.vrtloginEditConfirmpassword.clearFocus()
        }
    }

    /**
     * Icons reflect the current text only. Example with a minimum of 8: "Abc12345" gets three
     * checks, while "abcdef" gets three warnings. matches() needs the whole string to fit, hence
     * the leading and trailing .*, and only A to Z counts as a capital.
     */
    private fun updatePasswordValidationIndicators() {
        val checkIcon = R.drawable.vrtlogin_ic_check_small
        val warnIcon = R.drawable.vrtlogin_ic_close
        val password = binding.vrtloginEditPassword.text ?: ""
        binding.vrtloginPasswordRequirementsLength.setCompoundDrawablesRelativeWithIntrinsicBounds(if (password.length >= minPasswordLength) checkIcon else warnIcon, 0, 0, 0)
        binding.vrtloginPasswordRequirementsNumber.setCompoundDrawablesRelativeWithIntrinsicBounds(if (".*\\d.*".toRegex().matches(password)) checkIcon else warnIcon, 0, 0, 0)
        binding.vrtloginPasswordRequirementsCapital.setCompoundDrawablesRelativeWithIntrinsicBounds(if (".*[A-Z].*".toRegex().matches(password)) checkIcon else warnIcon, 0, 0, 0)
    }

    /**
     * Reads the email when launched; no dialog appears for text that fails the regex or for an
     * email reported as available.
     */
    private fun checkExistingAccount(emailRegex: Regex) {
        lifecycleScope.launch {
            val currentEmail = binding.vrtloginEditEmail.text.toString()
            if (!Validators.matchRegex(emailRegex)(currentEmail)) return@launch
            if (VrtLogin.isEmailAvailable(currentEmail)) return@launch
            // Create new clears and refocuses the email field; log in finishes with result code 2
            // rather than RESULT_OK, so the caller can tell the two outcomes apart.
            MaterialAlertDialogBuilder(this@VrtRegisterActivity)
                .setTitle(R.string.vrtlogin_register_existing_knownemail)
                .setMessage(R.string.vrtlogin_register_existing_explain)
                .setNeutralButton(R.string.vrtlogin_register_existing_createnew) { _, _ ->
                    binding.vrtloginEditEmail.setText("")
                    binding.vrtloginEditEmail.requestFocus()
                }
                .setPositiveButton(R.string.vrtlogin_register_existing_login) { _, _ ->
                    // Hand the known e-mail back to the caller so it can log in instead
                    setResult(2, Intent().putExtra("email", currentEmail))
                    finish()
                }
                .show()
        }
    }

    private fun addProvider(provider: SocialProvider) {
        // Each provider button starts a login with that provider's id through the same progress
        // and result handling as registration.
        SocialIconButton.addToList(binding.loginButtonsContainer, provider) { performLogin { VrtLogin.login(provider.id) } }
    }

    /**
     * Shows the progress view with a fade, suspends on the given call, then hides it again before
     * handling the result.
     */
    private fun performLogin(f: suspend () -> Result) {
        lifecycleScope.launch {
            TransitionManager.beginDelayedTransition(binding.vrtloginInputContainer, Fade())
            binding.vrtloginLoginProgress.isVisible = true
            val result = f()
            TransitionManager.beginDelayedTransition(binding.vrtloginInputContainer, Fade())
            binding.vrtloginLoginProgress.isVisible = false
            when (result) {
                is Result.GigyaLoginSuccess -> {
                    // The caller reads the result back from the extra under the key result.
                    setResult(RESULT_OK, Intent().putExtra("result", result as Parcelable))
                    finish()
                }

                is Result.GigyaFailure -> {
                    // A failure whose validation codes include 400003 is returned to the caller
                    // like a success; any other failure stays on screen with a snackbar built from
                    // the result.
                    if (result.gigyaValidationCodes.contains(400003)) {
                        setResult(RESULT_OK, Intent().putExtra("result", result as Parcelable))
                        finish()
                    } else {
                        binding.vrtloginLayoutContainer.showSnackbarError(gigyaErrorString(result))
                    }
                }

                is Result.GigyaAccountsConflict -> {
                    // Account conflicts are also returned to the caller, under the same result
                    // key.
                    setResult(RESULT_OK, Intent().putExtra("result", result as Parcelable))
                    finish()
                }

                is Result.GeneralFailure -> {
                    // General failures show a fixed message; any other result type does nothing,
                    // so the screen stays open.
                    binding.vrtloginLayoutContainer.showSnackbarError(getString(R.string.vrtlogin_error_general))
                }
                else -> Unit
            }
        }
    }
}
