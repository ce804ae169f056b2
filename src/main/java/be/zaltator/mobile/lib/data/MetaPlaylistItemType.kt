/*
 * Serializable enum of playlist entry kinds, each holding a label.
 */
package be.zaltator.mobile.lib.data

import kotlinx.serialization.Serializable

@Serializable
enum class MetaPlaylistItemType(val label: String) {
    STANDARD(""),
    BUMPER(""),
    ONBOARDING(""),
    /**
     * Shares its label with AD, so a label does not identify one type.
     */
    PROMOTIONAL("Advertentie"),
    TRAILER("Trailer"),
    AD("Advertentie")
}
