package be.zaltator.login.core

import be.zaltator.login.userservices.Api
import be.zaltator.login.userservices.model.Config

/**
 * Retrieve the general rules configuration
 *
 * @return the rules configuration, `null` if an error occurred retrieving it
 */
internal suspend fun Api.rulesConfig(): Config? =
    // Used a "traditional" try/catch here, as we want to handle all possible exceptions gracefully
    // (e.g. in flight mode, HttpExceptions, or other HTTP or network errors)
    try {
        // Any exception gives null, unlike providers, which only absorbs HTTP errors.
        config()
    } catch (exception: Exception) {
        null
    }
