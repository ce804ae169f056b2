/*
 * Serialises reads of the user and tokens so that concurrent callers cannot refresh tokens at the
 * same time.
 */
package be.zaltator.login.core

import be.zaltator.login.core.model.Result

import kotlinx.coroutines.sync.withLock

/**
 * Callers queue on the shared mutex; each runs the internal lookup in turn.
 */
internal suspend fun getUserAndTokens(refreshTokensIfExpired: Boolean, subProfileSub: String?) : Result = VrtLogin.getUserAndTokensMutex.withLock {
    VrtLogin.internalGetUserAndTokens(refreshTokensIfExpired, subProfileSub)
}
