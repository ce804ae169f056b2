package be.zaltator.login.core

import be.zaltator.login.core.analytics.VrtLoginTracker

import com.gigya.android.sdk.Gigya
import com.gigya.android.sdk.GigyaCallback
import com.gigya.android.sdk.account.models.GigyaAccount
import com.gigya.android.sdk.api.GigyaApiResponse
import com.gigya.android.sdk.network.GigyaError

/**
 * Clear any stored authentication data.
 *
 * @param explicitLogout `true` when the logout was due to an explicit user action
 */
internal suspend fun clearLogin(explicitLogout: Boolean) {

    // Retrieve the current state (the state before we deleted our tokens)!!
    val loginState = VrtLogin.loginStorage.retrieve()

    // Clear the cache
    VrtLogin.loginStorage.remove()

    // Remember whether an explicit logout took place
    if (explicitLogout) {
        // Recorded only after the stored login is removed, so the flag reflects this logout rather
        // than being wiped along with the old state.
        VrtLogin.loginStorage.setExplicitLogoutPerformed()
    }

    // Log out at Gigya and track the outcome for the previous user
    val userSub = (loginState.loginComplete)?.userInfo?.sub
    // The sub is read before removal because storage is already empty when this callback runs; the
    // callback only tracks the outcome and does not block the state reset below.
    Gigya.getInstance(GigyaAccount::class.java).logout(object : GigyaCallback<GigyaApiResponse>() {
        override fun onSuccess(response: GigyaApiResponse?) {
            VrtLoginTracker.trackUserLogout(userSub)
        }
        override fun onError(gigyaError: GigyaError?) {
            // A fallback message keeps the failure tracked even when Gigya gives no error.
            VrtLoginTracker.trackUserLogoutFailure(gigyaError?.localizedMessage ?: "Gigya reported logout failure without message")
        }
    })

    // Reset the login state
    VrtLogin.updateState(null)
}
