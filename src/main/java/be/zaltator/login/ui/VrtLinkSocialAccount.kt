/*
 * Resolves an account conflict, passed in as a Result.GigyaAccountsConflict extra named "result",
 * by having the user sign in to the existing account and then linking the new login to it.
 * onCreate reads the conflict and picks one of two setup paths. Each path hands a suspend link
 * call to performLinking, which swaps the form for a progress indicator and returns the login
 * result to the caller through setResult before closing. binding must be inflated before
 * formValidity is first read, because the lazy initializer reads binding's views.
 */
package be.zaltator.login.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import be.zaltator.login.core.VrtLogin
import be.zaltator.login.core.analytics.TrackablePage
import be.zaltator.login.core.analytics.VrtLoginTracker
import be.zaltator.login.core.model.Result
import be.zaltator.login.ui.databinding.ActivityLinkSocialAcountBinding
import be.zaltator.login.ui.ext.gigyaErrorString
import be.zaltator.login.ui.ext.showSnackbarError
import be.zaltator.login.ui.model.FormValidity
import be.zaltator.login.ui.model.Validation
import be.zaltator.login.ui.model.Validators
import kotlinx.coroutines.launch

/**
 * This activity shows one of two different forms:
 * 1) if the account conflict is with another social account, we show a social authentication button
 * for the original provider
 * 2) if the account conflict is with email/password, we show the email/password form
 * directly without having to ask the user what form of authentication they want to use.
 */
internal class VrtLinkSocialAccount : AppCompatActivity() {

    /**
     * Created on first access. The callback enables the email/password submit button only while
     * the password input is reported valid by the validation set up in setupEmailPasswordForm.
     */
    private val formValidity by lazy {
        FormValidity(arrayOf(binding.vrtloginInputPassword)) {
            binding.vrtloginButtonEmailpass.isEnabled = it
        }
    }

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityLinkSocialAcountBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLinkSocialAcountBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing or wrongly typed extra throws immediately, so the screen never shows without
        // conflict data.
        val input = intent?.getParcelableExtra<Result.GigyaAccountsConflict>("result")
            ?: throw IllegalArgumentException("Activity requires a GigyaAccountsConflict extra")

        // show start page
        binding.vrtloginTextExplain.text = getString(R.string.vrtlogin_explain_linking, input.email)
        // Closing here sets no result, so the caller receives the default canceled result.
        binding.vrtloginButtonReturn.setOnClickListener { finish() }

        // The conflict's flag decides which single section of the layout is made visible.
        if (input.isSocialAccountConflict) setupSocialButton(input)
        else setupEmailPasswordForm(input)
    }

    override fun onResume() {
        super.onResume()
        // Tracking in onResume reports the page each time the screen comes back to the foreground,
        // not only on creation.
        VrtLoginTracker.trackPage(TrackablePage.LINK_ACCOUNTS)
    }

    private fun setupSocialButton(accountsConflict: Result.GigyaAccountsConflict) {
        binding.vrtloginSocialButton.visibility = View.VISIBLE

        // enable social button if provider is supported; otherwise show the unsupported account text
        lifecycleScope.launch {
            // The provider list is fetched asynchronously. A null list, no provider with a
            // matching id, or a provider not enabled for Android all lead to the unsupported
            // branch.
            val provider = VrtLogin.providers(false)?.firstOrNull { it.id == accountsConflict.originalProvider }
            if (provider != null && provider.enableAndroid) {
                SocialIconButton.addToList(binding.vrtloginSocialButton, provider) {
                    performLinking(binding.vrtloginSocialButton) {
                        VrtLogin.linkSocialToSocialAccount(
                                accountsConflict.originalProvider,
                                accountsConflict.accountLinkRegistrationToken
                        )
                    }
                }
            } else {
                // On the unsupported path, the social button and the explanation are hidden, and
                // password creation is offered instead.
                binding.vrtloginSocialButton.visibility = View.INVISIBLE
                binding.vrtloginTextExplain.visibility = View.INVISIBLE
                binding.vrtloginUnsupportedaccountText.visibility = View.VISIBLE
                binding.vrtloginUnsupportedaccountText.text = getString(R.string.vrtlogin_link_unsupported, accountsConflict.email)
                binding.vrtloginButtonCreatepassword.visibility = View.VISIBLE
                binding.vrtloginButtonCreatepassword.setOnClickListener {
                    finish()
                    startActivityForResult(Intent(this@VrtLinkSocialAccount, VrtForgotPasswordActivity::class.java),
                            4
                    )
                }
            }
        }
    }

    private fun setupEmailPasswordForm(accountsConflict: Result.GigyaAccountsConflict) {
        binding.vrtloginSiteForm.visibility = View.VISIBLE
        binding.vrtloginEditEmail.setText(accountsConflict.email)

        lifecycleScope.launch {
            // If no rules config is available, the coroutine stops here, leaving the password
            // field unvalidated and the submit button without a click listener.
            val config = VrtLogin.rulesConfig() ?: return@launch
            val min = config.passwordRules.minLength?.toInt()
            // The password only has to be non-empty. Each change is reported to formValidity,
            // which toggles the submit button.
            Validation.validateInput(
                binding.vrtloginInputPassword, binding.vrtloginEditPassword,
                arrayOf(Validators::required to R.string.vrtlogin_error_required),
                formValidity::update
            )

            binding.vrtloginButtonEmailpass.setOnClickListener {
                performLinking(binding.vrtloginButtonEmailpass) {
                    // The password text is read when the button is clicked, not when the listener
                    // is attached.
                    VrtLogin.linkSiteToSocialAccount(
                            accountsConflict.email,
                            binding.vrtloginEditPassword.text.toString(),
                            accountsConflict.accountLinkRegistrationToken
                    )
                }
            }

            binding.vrtloginButtonPasswordforgotton.setOnClickListener {
                startActivityForResult(Intent(this@VrtLinkSocialAccount, VrtForgotPasswordActivity::class.java),
                        4
                )
                finish()
            }
        }
    }

    private fun performLinking(formView: View, linkAccount: suspend () -> Result) {
        // formView is the control that started the request; it stays hidden while the link call
        // runs.
        formView.visibility = View.INVISIBLE
        binding.vrtloginLinkProgress.visibility = View.VISIBLE

        lifecycleScope.launch {
            val result = linkAccount()
            // Only GigyaLoginSuccess closes the screen. Gigya failures restore the form with a
            // specific error message, and any other Result restores it with a generic one.
            if (result is Result.GigyaLoginSuccess) {
                setResult(Activity.RESULT_OK, Intent().putExtra("result", result))
                finish()
            } else if (result is Result.GigyaFailure) {
                formView.visibility = View.VISIBLE
                binding.vrtloginLinkProgress.visibility = View.GONE
                binding.vrtloginLayoutContainer.showSnackbarError(gigyaErrorString(result))
            } else {
                formView.visibility = View.VISIBLE
                binding.vrtloginLinkProgress.visibility = View.GONE
                binding.vrtloginLayoutContainer.showSnackbarError(getString(R.string.vrtlogin_error_general))
            }
        }
    }

}
