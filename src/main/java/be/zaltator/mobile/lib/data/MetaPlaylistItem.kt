/*
 * Serializable playlist entry carrying integer timing fields, a skippable flag and its type.
 */
package be.zaltator.mobile.lib.data

import kotlinx.serialization.Serializable

@Serializable
data class MetaPlaylistItem(
    val start: Int,
    val end: Int,
    val duration: Int,
    val skippable: Boolean,
    val type: MetaPlaylistItemType
)
