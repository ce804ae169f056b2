/*
 * Serializable record of an operating system's name and version, with name defaulting to
 * "Android".
 */
package be.zaltator.mobile.lib.data

import kotlinx.serialization.Serializable

@Serializable
data class JwtParamOs(
    val name: String = "Android",
    val version: String,
)
