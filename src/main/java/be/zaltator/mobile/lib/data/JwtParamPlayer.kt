/*
 * Serializable record pairing a player name with its version; neither field has a default.
 */
package be.zaltator.mobile.lib.data

import kotlinx.serialization.Serializable

@Serializable
data class JwtParamPlayer(
    val name: String,
    val version: String,
)
