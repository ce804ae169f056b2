/*
 * Returns the stored login result, refreshing tokens first when asked to and the stored login is
 * expired or its expiry is unknown.
 */
package be.zaltator.login.core

import be.zaltator.login.core.model.MissingTokensException
import be.zaltator.login.core.model.Result

internal suspend fun internalGetUserAndTokens(
    refreshTokensIfExpired: Boolean,
    subProfileSub: String?,
): Result {
    val login = VrtLogin.loginStorage.retrieve()
    if (login.loginComplete == null) {
        return Result.GeneralFailure(exception = MissingTokensException())
    }

    // A null hasExpired counts as expired, so a refresh runs.
    return if (refreshTokensIfExpired && login.hasExpired != false) {
        VrtLogin.refreshTokens(subProfileSub)
    } else {
        login.loginComplete
    }
}
