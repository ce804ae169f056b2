/*
 * Logs a user in with email and password: VrtLogin.logout(false) runs first and its result is
 * dropped, then the call waits on Gigya's login.
 */
package be.zaltator.login.core

import be.zaltator.login.core.model.Result

import com.gigya.android.sdk.Gigya
import com.gigya.android.sdk.account.models.GigyaAccount

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Login a user using Gigya
 */
internal suspend fun loginWithCredentials(email: String, password: String): Result =
    VrtLogin.logout(false).let {
        // Stays suspended until the callback from VrtLogin.handleGigyaLoginResult resumes it with
        // the Result.
        suspendCancellableCoroutine { continuation ->
            Gigya.getInstance(GigyaAccount::class.java).login(email, password, VrtLogin.handleGigyaLoginResult(continuation))
        }
    }
