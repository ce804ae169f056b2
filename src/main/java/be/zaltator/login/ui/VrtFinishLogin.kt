/*
 * Finishes a login inside a WebView, either by completing a login from Gigya tokens or by
 * extending the scopes of an existing ID token, and hands the outcome back to the caller. onCreate
 * checks the intent extras, sets up the WebView and two JavaScript bridges, then clears cookies
 * and loads the right URL. The page answers through the "android" bridge, whose JSON goes to
 * handleResult, while "EBAMobile" messages only feed analytics. Apart from cancel, which returns
 * RESULT_FIRST_USER, both success and failure return RESULT_OK with a Result under the "result"
 * extra.
 */
package be.zaltator.login.ui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import be.zaltator.login.core.VrtLogin
import be.zaltator.login.core.analytics.VrtLoginTracker
import be.zaltator.login.core.model.EbaEvent
import be.zaltator.login.core.model.Result
import be.zaltator.login.ui.databinding.ActivityFinishLoginBinding
import be.zaltator.login.userservices.model.VrtLoginResult
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class VrtFinishLogin : AppCompatActivity() {

    internal lateinit var binding: ActivityFinishLoginBinding
    /**
     * Set in the coroutine just before loadUrl; until then it is null, so navigateToLink compares
     * hosts against null.
     */
    internal var initialUrlHost: String? = null
    /**
     * Failure text tracked whenever the page or an exception gives no message.
     */
    private val generalErrorMessage = "Login was success but data is missing"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityFinishLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing intent falls back to normal mode; "scopes" is one comma-separated string, so
        // "openid,profile" becomes two list items.
        val extendScopeMode = intent?.getBooleanExtra(EXTRA_MODE_EXTEND_SCOPE, false) ?: false
        val idToken = intent?.getStringExtra(EXTRA_ID_TOKEN)
        val initSuccess = intent?.getParcelableExtra<Result>("result") as? Result.GigyaLoginSuccess
        val requestedScopes = intent?.getStringExtra("scopes")?.split(",")

        // Normal mode needs a GigyaLoginSuccess, and extend mode needs both an ID token and
        // scopes; either failed check throws IllegalArgumentException from onCreate.
        require(extendScopeMode || initSuccess != null) {
            "No LoginSuccess provided in the intent extras; " +
                    "use `.putExtra(EXTRA_RESULT, result)` to provide the acquired Gigya login tokens"
        }
        require(!extendScopeMode || (idToken != null && requestedScopes != null)) {
            "No id_token or scopes list provided while scope extend mode was requested"
        }

        binding.vrtloginButtonCancel.setOnClickListener {
            // A distinct code, because RESULT_OK is used for both success and failure.
            setResult(Activity.RESULT_FIRST_USER)
            finish()
        }

        binding.vrtloginFinishWebview.settings.apply {
            // Needed so the page can call the JavaScript bridges registered below.
            javaScriptEnabled = true
            domStorageEnabled = true
        }
        binding.vrtloginFinishWebview.webViewClient = object: WebViewClient() {
            // Kept for the life of this client and never reset, so only the first overridden
            // navigation sets it.
            private var initialRedirectHost: String? = null
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return navigateToLink(url, true)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                // Passes the real main-frame flag, while the older overload above always treats
                // the URL as main frame.
                return navigateToLink(request.url.toString(), request.isForMainFrame)
            }

            private fun navigateToLink(url: String, forMainFrame: Boolean): Boolean {
                val uri = Uri.parse(url)
                // Remember the first host we get redirected to; it stays inside the WebView
                initialRedirectHost = initialRedirectHost ?: uri.host
                // Example: the start URL is on host a and the first redirect goes to host b; a
                // main-frame link to host c then opens outside the app, while sub-frame loads of c
                // stay in the WebView.
                return if (uri.host != initialRedirectHost && uri.host != initialUrlHost && forMainFrame) {
                    // Open links to other hosts outside the app
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                        // Returning true stops the WebView from also loading the external link.
                        true
                    } catch (ex: ActivityNotFoundException) {
                        // With no app to handle the link, false lets the WebView load it itself.
                        false
                    }
                } else false
            }

            override fun onPageFinished(view: WebView?, url: String) {
                // Swaps the spinner for the WebView after the first finished page; later pages
                // leave them as they are.
                binding.vrtloginInitProgress.isVisible = false
                binding.vrtloginFinishWebview.isVisible = true
            }
        }

        binding.vrtloginFinishWebview.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                binding.vrtloginWebProggress.progress = newProgress
                // The bar shows only while a page is loading and hides at 100.
                binding.vrtloginWebProggress.isVisible = newProgress != 100
            }
        }
        // Exposed to page scripts as window.android; the page passes the login result as a JSON
        // string.
        binding.vrtloginFinishWebview.addJavascriptInterface(object {
            @JavascriptInterface
            fun oidcLogin(result: String?) {
                if (result != null) {
                    handleResult(result)
                } else {
                    handleErrorResult("No login result")
                }
            }
        }, "android")

        binding.vrtloginFinishWebview.addJavascriptInterface(object {
            @JavascriptInterface
            fun postMessage(message: String?) {
                if (message != null) {
                    handleEbaMessage(message)
                } else {
                    handleErrorResult("No login result")
                }
            }
        }, "EBAMobile")

        // The page load waits for removeAllCookies to call back, so the login page starts with no
        // earlier session cookies.
        lifecycleScope.launch {
            // Clear all cookies before loading the login page
            suspendCoroutine<Boolean> { continuation ->
                CookieManager.getInstance().removeAllCookies {
                    continuation.resume(it)
                }
            }
            val finishLoginUrl = if (extendScopeMode)
                // The non-null assertions rely on the require checks in onCreate.
                VrtLogin.extendConsentUrl(idToken!!, requestedScopes!!)
            else
                VrtLogin.loginCompletionUrl(initSuccess!!.gigyaTokens, requestedScopes)
            // Set before loadUrl so the first navigation check already sees the start host.
            initialUrlHost = Uri.parse(finishLoginUrl).host
            binding.vrtloginFinishWebview.loadUrl(finishLoginUrl)
        }
    }

    private fun handleResult(tokens: String) {
        try {
            // Maps snake_case JSON keys onto the camelCase fields of VrtLoginResult.
            val gson = GsonBuilder().setFieldNamingPolicy(
                FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES
            ).create()
            val loginResult = gson.fromJson(tokens, VrtLoginResult::class.java)
            // Success needs both success == true and non-null tokens; otherwise the page's error
            // is reported, and a null error becomes generalErrorMessage.
            if (loginResult.success == true && loginResult.tokens != null) {
                // The factory can yield LoginComplete or GeneralFailure; either is persisted and
                // returned, and only the tracking differs.
                val finalResult = Result.LoginComplete.Companion(loginResult)
                VrtLogin.persistLoginComplete(finalResult)
                when(finalResult) {
                    is Result.LoginComplete -> VrtLoginTracker.trackUserLogin(finalResult.userInfo?.sub)
                    is Result.GeneralFailure -> VrtLoginTracker.trackUserLoginFailure(
                        finalResult.exception.message ?: generalErrorMessage
                    )
                    else -> VrtLoginTracker.trackUserLoginFailure(generalErrorMessage)
                }

                val resultIntent = Intent()
                    .putExtra("result", finalResult)
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
                return
            }
                // Reached when success is not true or tokens are missing.
                handleErrorResult(loginResult.error)
        } catch (e: Exception) {
            // Catches malformed JSON and exceptions from persisting or tracking; the exception
            // becomes the cause, and generalErrorMessage is tracked.
            handleErrorResult(exception = e)
        }
    }

    private fun handleEbaMessage(message: String) {
        try {
            // Uses default field naming, unlike the snake_case parser in handleResult.
            val gson = GsonBuilder().create()
            val ebaEvent = gson.fromJson(message, EbaEvent::class.java)
            // Only events that parse are tracked; the activity keeps running either way.
            if (ebaEvent != null) VrtLoginTracker.trackWebEvent(ebaEvent)
        } catch (e: Exception) {
            // Malformed events are ignored
        }
    }

    /**
     * Wraps the message and cause in an IllegalArgumentException inside GeneralFailure, so the
     * caller receives failures through the same "result" extra as successes.
     */
    private fun handleErrorResult(error: String? = null, exception: Exception? = null) {
        VrtLoginTracker.trackUserLoginFailure(error ?: generalErrorMessage)
        setResult(
            Activity.RESULT_OK,
            Intent().putExtra(
                "result",
                Result.GeneralFailure(IllegalArgumentException(error, exception))
            )
        )
        finish()
    }

    /**
     * The "result" and "scopes" extras are read by literal keys in onCreate; only these two keys
     * are constants here.
     */
    companion object {
        /**
         * An intent extra holding the ID token, required in scope extend mode
         */
        const val EXTRA_ID_TOKEN = "id_token"

        /**
         * An intent extra holding a boolean that turns on scope extend mode
         */
        const val EXTRA_MODE_EXTEND_SCOPE = "mode_extend_scope"
    }
}
