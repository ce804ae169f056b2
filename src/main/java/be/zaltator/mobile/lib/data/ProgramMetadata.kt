/*
 * Serializable metadata for a program, holding only a title that may be null.
 */
package be.zaltator.mobile.lib.data

import kotlinx.serialization.Serializable

@Serializable
data class ProgramMetadata(
  val title: String?,
)
