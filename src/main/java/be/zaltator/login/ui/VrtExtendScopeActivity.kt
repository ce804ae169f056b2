/*
 * Extends the scopes of an already logged-in user and hands a Result back to the caller. It reads
 * the comma-joined scopes from its intent and asks VrtLogin to extend them. A GeneralFailure
 * caused by LoginRequiredException opens the full login screen. One caused by
 * InteractionRequiredException fetches the current tokens and opens VrtFinishLogin with the old
 * and new scopes merged. Every other outcome is returned at once. Results from either child screen
 * come back through onActivityResult, which passes them on and closes this screen.
 */
package be.zaltator.login.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import be.zaltator.login.core.VrtLogin
import be.zaltator.login.core.model.InteractionRequiredException
import be.zaltator.login.core.model.LoginRequiredException
import be.zaltator.login.core.model.Result
import be.zaltator.login.ui.databinding.ActivityExtendScopeBinding
import kotlinx.coroutines.launch

/**
 * The VrtExtendScopeActivity extends the current scopes of an already logged in user
 *
 * Only scopes for the already logged in user are supported.
 *
 * You provide the extra scopes you need in the [startIntent], and listen for the result in [onActivityResult]
 *
 */
class VrtExtendScopeActivity : AppCompatActivity() {
    companion object {
        private const val REQUEST_LOGIN = 1
        private const val REQUEST_FINISH = 2

        public fun startIntent(context: Context, extraScopes: List<String>): Intent {
            // Scopes travel as one comma-joined string and onCreate splits it again, so a scope
            // name containing a comma comes back as two scopes.
            val scopesData = extraScopes.joinToString(",")

            return Intent(context, VrtExtendScopeActivity::class.java).putExtra("scopes", scopesData)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivityExtendScopeBinding.inflate(layoutInflater).root)

        // split always returns at least one element, so the check below throws only when the
        // "scopes" extra is missing.
        val extraScopesData = intent?.getStringExtra("scopes")?.split(",")

        if(extraScopesData.isNullOrEmpty()) {
            throw IllegalArgumentException("No scopes provided in the intent extras; use VrtExtendScopeActivity.extendScopeIntent(context, listOf(\"scope_name\")")
        }

        lifecycleScope.launch {
            val autoLoginResult = VrtLogin.extendScope(extraScopesData)

            // Only GeneralFailure gets special handling; every other Result, success included, is
            // returned to the caller unchanged.
            if(autoLoginResult is Result.GeneralFailure) {
                handleScopeExtendFailure(autoLoginResult, extraScopesData)
            } else {
                finishWithResult(autoLoginResult)
            }
        }
    }

    @VisibleForTesting
    internal fun handleScopeExtendFailure(autoLoginResult: Result.GeneralFailure, extraScopesData: List<String>) {
        val failure = autoLoginResult.exception

        if (failure is LoginRequiredException) {
            // Try full ui flow
            val loginIntent = VrtLoginActivity.startIntent(this, extraScopesData)
            @Suppress("DEPRECATION")
            startActivityForResult(loginIntent, REQUEST_LOGIN)
            return
        }

        if (failure is InteractionRequiredException) {
            // Upgrade scope in the background, and try again
            lifecycleScope.launch {
                val result = VrtLogin.getUserAndTokens()
                if(result is Result.LoginComplete) {
                    // merge previous granted scopes with new ones (so the old ones don't disappear)
                    val newScopes = (result.tokens.scopes() + extraScopesData).distinct()
                    @Suppress("DEPRECATION")
                    this@VrtExtendScopeActivity.startActivityForResult(
                        Intent(
                            this@VrtExtendScopeActivity,
                            VrtFinishLogin::class.java
                        )
                            .putExtra("mode_extend_scope", true)
                            .putExtra("id_token", result.tokens.idToken)
                            .putExtra("scopes", newScopes.joinToString(",")),
                        REQUEST_FINISH
                    )
                } else {
                    // When the tokens cannot be fetched, the caller gets the original
                    // InteractionRequiredException failure, not this second result.
                    this@VrtExtendScopeActivity.finishWithResult(autoLoginResult)
                }
            }
        } else {
            finishWithResult(autoLoginResult)
        }
    }

    @VisibleForTesting
    internal fun finishWithResult(autoLoginResult: Result) {
        // RESULT_OK is set even for failures, so callers must read the Result in the "result"
        // extra to tell success from failure.
        setResult(
            RESULT_OK,
            Intent().putExtra(
                "result",
                autoLoginResult
            )
        )
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A RESULT_FIRST_USER answer finishes without calling setResult, so the caller gets
        // whatever result was set before, RESULT_CANCELED by default.
        if (resultCode == RESULT_FIRST_USER) {
            finish()
            return
        }

        // Any other answer forwards the child's intent as-is under RESULT_OK, whatever resultCode
        // the child reported.
        setResult(RESULT_OK, data)

        finish()
    }
}
