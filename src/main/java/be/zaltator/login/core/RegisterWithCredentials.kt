/*
 * Registers a new user with email and password: VrtLogin.logout(false) runs first and its result
 * is dropped, then the call waits on Gigya's register.
 */
package be.zaltator.login.core

import be.zaltator.login.core.model.Result

import com.gigya.android.sdk.Gigya
import com.gigya.android.sdk.account.models.GigyaAccount

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Register a new user using Gigya
 */
internal suspend fun registerWithCredentials(email: String, password: String): Result =
    VrtLogin.logout(false).let {
        // Uses the same VrtLogin.handleGigyaLoginResult callback as login, which resumes this
        // suspension with the Result.
        suspendCancellableCoroutine { continuation ->
            Gigya.getInstance(GigyaAccount::class.java).register(email, password, VrtLogin.handleGigyaLoginResult(continuation))
        }
    }
