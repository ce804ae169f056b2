/*
 * Turns an initialisation exception into a GeneralFailure result for callers expecting a Result.
 */
package be.zaltator.login.core

import be.zaltator.login.core.model.Result

internal suspend fun ensureInitForResult(e: Exception): Result = Result.GeneralFailure(e)
