@file:JvmName("CarItemsKt")

package be.zaltator.player.audio.mediabrowser

import be.zaltator.player.audio.mediabrowser.data.ApiItem

/**
 * Flat map items ids mapped to CarItems.
 *
 * @param parentList the items parent list.
 * @return the updated map.
 */
fun ApiItem.itemsById(parentList: List<ApiItem>?): Map<String, CarItem> {
    // An item with a children list, even an empty one, becomes Browsable; only a null children
    // list makes it Playable, with its siblings as the parent list.
    val res = mutableMapOf(id to (children?.let { CarItem.Browsable(it) } ?: CarItem.Playable(this, parentList)))
    children?.forEach {
        // Later entries overwrite earlier ones, so a duplicate id deeper or later in the tree
        // replaces the first mapping.
        res.putAll(it.itemsById(children))
    }
    return res
}
