/*
 * Bridges Gigya login callbacks to a suspended coroutine: each outcome (cancel, success, linking
 * conflict, error) resumes the continuation with a matching Result. Every resume is guarded by an
 * active check, so a continuation that was cancelled or already resumed is left alone.
 */
package be.zaltator.login.core

import be.zaltator.login.core.analytics.VrtLoginTracker
import be.zaltator.login.core.model.Result
import com.gigya.android.sdk.GigyaLoginCallback
import com.gigya.android.sdk.account.models.GigyaAccount
import com.gigya.android.sdk.api.GigyaApiResponse
import com.gigya.android.sdk.interruption.link.ILinkAccountsResolver
import com.gigya.android.sdk.interruption.link.LinkAccountsResolver
import com.gigya.android.sdk.network.GigyaError
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class HandleGigyaLoginResultCallback(private val cont: CancellableContinuation<Result>) :
    GigyaLoginCallback<GigyaAccount>() {
    override fun onOperationCanceled() {
        // Skips the resume once the continuation is no longer active, since resuming twice would
        // throw.
        if (cont.isActive) {
            cont.resume(Result.UserCanceled())
        }
    }

    override fun onSuccess(obj: GigyaAccount?) {
        if (cont.isActive) {
            cont.resume(Result.GigyaLoginSuccess(obj))
        }
    }

    override fun onConflictingAccounts(
        response: GigyaApiResponse,
        resolver: ILinkAccountsResolver
    ) {
        // The conflicting account's login ID, its first login provider and the registration token
        // are what a later linking call needs.
        val linkAccountsResolver = resolver as LinkAccountsResolver<*>
        val email = linkAccountsResolver.conflictingAccounts.loginID
        val originalProvider = linkAccountsResolver.conflictingAccounts.loginProviders.first()
        if (cont.isActive) {
            val accountLinkingData = Result.GigyaAccountsConflict(
                email = email,
                originalProvider = originalProvider,
                accountLinkRegistrationToken = linkAccountsResolver.regToken
            )
            cont.resume(accountLinkingData)
        }
    }

    override fun onError(error: GigyaError) {
        // Failure is tracked even when the continuation is no longer active, and the error code is
        // used when there is no localized message.
        VrtLoginTracker.trackUserLoginFailure(error.localizedMessage ?: "Gigya error ${error.errorCode}")
        if (cont.isActive) {
            cont.resume(Result.GigyaFailure(error))
        }
    }
}
