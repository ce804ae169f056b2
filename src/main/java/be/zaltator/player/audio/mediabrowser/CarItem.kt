package be.zaltator.player.audio.mediabrowser

import be.zaltator.player.audio.mediabrowser.data.ApiItem

/**
 * Unified data class to generically pass items through mediabrowser.
 *
 */
sealed class CarItem {
    /**
     * Holds an item's children, not the item itself.
     */
    data class Browsable(val list: List<ApiItem>): CarItem()
    /**
     * Siblings of the item, used to build its playlist; null when the item has no parent list.
     */
    data class Playable(val item: ApiItem, val parentList: List<ApiItem>?): CarItem()
}
