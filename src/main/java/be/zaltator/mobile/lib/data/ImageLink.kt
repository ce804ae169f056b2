/*
 * Serializable pair of a URL and a type string, both non-null.
 */
package be.zaltator.mobile.lib.data

import kotlinx.serialization.Serializable

@Serializable
data class ImageLink(
    val url: String,
    val type: String,
)
