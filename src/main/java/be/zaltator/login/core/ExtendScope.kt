/*
 * Adds scopes to an existing session. It refreshes tokens first, then repeats the auto-login with
 * the union of current and extra scopes, persisting success or publishing failure.
 */
package be.zaltator.login.core

import be.zaltator.login.core.model.Result

internal suspend fun extendScope(extraScopes: List<String>) : Result {
    val refreshTokens = VrtLogin.refreshTokens()
    // The auto-login needs a valid ID token, so any non-complete refresh result ends the call
    // here.
    if(refreshTokens !is Result.LoginComplete){
        VrtLogin.updateState(refreshTokens)
        return refreshTokens
    }

    val idToken = refreshTokens.tokens.idToken
    return try {
        // Duplicates are removed while first-seen order is kept, e.g. current [a, b] plus extra
        // [b, c] gives [a, b, c].
        val scopes = (refreshTokens.tokens.scopes() + extraScopes).distinct()
        val loginResult = VrtLogin.api.autoLogin(idToken, scopes)
        val result = Result.LoginComplete(loginResult)
        if (result is Result.LoginComplete) {
            VrtLogin.persistLoginComplete(result)
            result
        } else {
            VrtLogin.updateState(result)
            result
        }
    } catch(e: Exception) {
        val failure = Result.GeneralFailure(e)
        VrtLogin.updateState(failure)
        failure
    }
}
