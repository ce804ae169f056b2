/*
 * Serializable song details whose title, artist and author may each be null.
 */
package be.zaltator.mobile.lib.data

import kotlinx.serialization.Serializable

@Serializable
data class SongMetadata(
  val title: String?,
  val artist: String?,
  val author: String?,
)
