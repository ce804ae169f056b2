/*
 * Starts a fresh provider login: any current session is logged out first, then Gigya's login for
 * that provider suspends until the login callback yields a Result.
 */
package be.zaltator.login.core

import be.zaltator.login.core.model.Result
import com.facebook.FacebookSdk
import com.gigya.android.sdk.Gigya
import com.gigya.android.sdk.account.models.GigyaAccount
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun login(provider: String): Result {
    // Ends any existing session before the new login begins.
    VrtLogin.logout(false)

    return if (provider == "facebook") {
        // Facebook's SDK is initialised only for this provider; after that, both branches make the
        // same login call with empty parameters.
        FacebookSdk.setAutoInitEnabled(true)
        FacebookSdk.fullyInitialize()
        suspendCancellableCoroutine { cont ->
            Gigya.getInstance(GigyaAccount::class.java)
                .login(provider, LinkedHashMap(), VrtLogin.handleGigyaLoginResult(cont))
        }
    } else {
        suspendCancellableCoroutine { cont ->
            Gigya.getInstance(GigyaAccount::class.java)
                .login(provider, LinkedHashMap(), VrtLogin.handleGigyaLoginResult(cont))
        }
    }
}
