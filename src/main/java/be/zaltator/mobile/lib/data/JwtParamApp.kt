/*
 * Serializable record of an app's type, name and version, with type defaulting to "Native".
 */
package be.zaltator.mobile.lib.data

import kotlinx.serialization.Serializable

@Serializable
data class JwtParamApp(
    val type: String = "Native",
    val name: String,
    val version: String,
)
