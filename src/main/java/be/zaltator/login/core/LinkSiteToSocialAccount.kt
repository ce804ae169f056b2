/*
 * Logs in with email and password in Gigya's link mode, passing the registration token from an
 * accounts conflict so the site account is linked to the social one.
 */
package be.zaltator.login.core

import be.zaltator.login.core.model.Result
import com.gigya.android.sdk.Gigya
import com.gigya.android.sdk.account.models.GigyaAccount
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun linkSiteToSocialAccount(
    email: String,
    password: String,
    accountLinkRegistrationToken: String
): Result {
    // Passing cont to VrtLogin.handleGigyaLoginResult lets the login callback resume this
    // suspension with a Result.
    return suspendCancellableCoroutine { cont ->
        Gigya.getInstance(GigyaAccount::class.java)
            .login(
                mapOf(
                    "loginID" to email,
                    "password" to password,
                    "loginMode" to "link",
                    "regToken" to accountLinkRegistrationToken
                ),
                VrtLogin.handleGigyaLoginResult(cont)
            )
    }
}
