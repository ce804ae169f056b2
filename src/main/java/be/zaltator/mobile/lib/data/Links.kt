/*
 * Serializable holder for a nullable list of ImageLink values.
 */
package be.zaltator.mobile.lib.data

import kotlinx.serialization.Serializable

@Serializable
data class Links(
    val imageLinks: List<ImageLink>?,
)
