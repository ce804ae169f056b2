/*
 * Asks Gigya whether a login ID is still free and suspends until its callback answers.
 */
package be.zaltator.login.core

import com.gigya.android.sdk.Gigya
import com.gigya.android.sdk.GigyaCallback
import com.gigya.android.sdk.account.models.GigyaAccount
import com.gigya.android.sdk.network.GigyaError
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal suspend fun isEmailAvailable(
    email: String
): Boolean {
    return suspendCancellableCoroutine { cont ->
        Gigya.getInstance(GigyaAccount::class.java).isAvailableLoginId(
            email,
            object : GigyaCallback<Boolean>() {
                override fun onSuccess(obj: Boolean?) {
                    // A null answer is treated as available.
                    cont.resume(obj ?: true)
                }

                override fun onError(error: GigyaError?) {
                    // Errors also report the email as available, so callers never see the failure.
                    cont.resume(true)
                }
            }
        )
    }
}
