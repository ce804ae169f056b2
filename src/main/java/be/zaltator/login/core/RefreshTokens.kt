package be.zaltator.login.core

import be.zaltator.login.core.model.LoginRequiredException
import be.zaltator.login.core.model.Result

/**
 * Refresh our login tokens, using the (currently stored) refresh token
 *
 * @param subProfileSub the sub from the active sub profile
 */
internal suspend fun refreshTokens(
    subProfileSub: String?,
): Result {
    // Uses the tokens of the stored login only; the current in-memory state is not consulted.
    val refreshToken = VrtLogin.loginStorage.retrieve().loginComplete?.tokens?.refreshToken

    // Do we have a token? If not, we need to login again
    if (refreshToken == null) {
        val result = Result.GeneralFailure(LoginRequiredException())
        VrtLogin.updateState(result)
        return result
    }

    return try {
        // Any failure here, network or HTTP, lands in the catch below, which publishes the failure
        // as the new state.
        val loginResult = VrtLogin.api.refresh(refreshToken, subProfileSub)
        Result.LoginComplete(loginResult).let {
            // A freshly built LoginComplete always matches the first check, so the new tokens are
            // always persisted and the else branch is not reached.
            if (it is Result.LoginComplete || (it is Result.GeneralFailure && it.causedLogout)) {
                // We store the new tokens
                VrtLogin.persistLoginComplete(it)
            } else {
                VrtLogin.updateState(it)
            }
            it
        }
    } catch (e: Exception) {
        // Catches all exceptions, including:
        // + UnknownHostException
        // + IOException
        // + HttpException
        Result.GeneralFailure(e).apply {
            VrtLogin.updateState(this)
        }
    }
}
