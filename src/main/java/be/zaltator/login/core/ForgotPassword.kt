/*
 * Turns the Gigya callback-based password reset into a suspend call that returns a Result.
 */
package be.zaltator.login.core

import be.zaltator.login.core.model.Result
import be.zaltator.login.userservices.Api

import com.gigya.android.sdk.Gigya
import com.gigya.android.sdk.account.models.GigyaAccount

import kotlin.coroutines.suspendCoroutine

/**
 * The coroutine stays suspended until ForgotPasswordCallback resumes it; the Api receiver is not
 * used in the body.
 */
internal suspend fun Api.forgotPassword(email: String): Result = suspendCoroutine { cont ->
    Gigya.getInstance(GigyaAccount::class.java)
        .forgotPassword(email, ForgotPasswordCallback(cont))
}
