/*
 * Serializable wrapper holding a playlist as an ordered list of MetaPlaylistItem entries.
 */
package be.zaltator.mobile.lib.data

import kotlinx.serialization.Serializable

@Serializable
data class MetaPlaylist(val content: List<MetaPlaylistItem>)
