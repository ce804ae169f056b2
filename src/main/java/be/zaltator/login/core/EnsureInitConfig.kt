/*
 * Fetches the remote configuration through VrtLogin's Api; the result may be null.
 */
package be.zaltator.login.core

import be.zaltator.login.userservices.model.Config

internal suspend fun ensureInitConfig() : Config? = VrtLogin.api.config()
