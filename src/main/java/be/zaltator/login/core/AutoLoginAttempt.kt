/*
 * Attempts a silent login with an existing ID token, requesting no extra scopes, and records the
 * outcome in VrtLogin's state.
 */
package be.zaltator.login.core

import be.zaltator.login.core.model.Result

internal suspend fun autoLoginAttempt(idToken: String): Result {
    return try {
        val loginResult = VrtLogin.api.autoLogin(idToken, emptyList())
        val result = Result.LoginComplete(loginResult)
        if (result is Result.LoginComplete) {
            VrtLogin.persistLoginComplete(result)
            result
        } else {
            VrtLogin.updateState(result)
            result
        }
    } catch(e: Exception) {
        // An exception from the network call or from persisting is not rethrown; it is wrapped,
        // published to state, and returned.
        val failure = Result.GeneralFailure(e)
        VrtLogin.updateState(failure)
        failure
    }
}
