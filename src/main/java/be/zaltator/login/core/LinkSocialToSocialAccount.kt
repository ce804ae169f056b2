/*
 * Logs in through a social provider in Gigya's link mode, sending only the registration token from
 * an accounts conflict, and suspends until the login callback resumes with a Result.
 */
package be.zaltator.login.core

import be.zaltator.login.core.model.Result
import com.gigya.android.sdk.Gigya
import com.gigya.android.sdk.account.models.GigyaAccount
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun linkSocialToSocialAccount(
    provider: String,
    accountLinkRegistrationToken: String
): Result {
    return suspendCancellableCoroutine { cont ->
        Gigya.getInstance(GigyaAccount::class.java)
            .login(
                provider,
                mapOf(
                    "loginMode" to "link",
                    "regToken" to accountLinkRegistrationToken
                ),
                VrtLogin.handleGigyaLoginResult(cont)
            )
    }
}
