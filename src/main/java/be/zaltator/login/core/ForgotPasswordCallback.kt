/*
 * Bridges Gigya's password-reset callback to a suspended coroutine, mapping success and error to
 * Result values.
 */
package be.zaltator.login.core

import be.zaltator.login.core.model.Result

import com.gigya.android.sdk.GigyaCallback
import com.gigya.android.sdk.api.GigyaApiResponse
import com.gigya.android.sdk.network.GigyaError

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ForgotPasswordCallback(
    private val cont: Continuation<Result>,
): GigyaCallback<GigyaApiResponse>() {

    /**
     * A null response still counts as success.
     */
    override fun onSuccess(result: GigyaApiResponse?) {
        cont.resume(Result.GeneralSuccess())
    }

    /**
     * The Gigya error is kept inside the result for the caller to inspect.
     */
    override fun onError(error: GigyaError) {
        cont.resume(Result.GigyaFailure(error))
    }
}
