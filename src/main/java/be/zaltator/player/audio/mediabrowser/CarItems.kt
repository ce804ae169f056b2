package be.zaltator.player.audio.mediabrowser

import be.zaltator.player.audio.mediabrowser.data.ApiItem

/**
 * Store maps all audio CarItem with their ids to filters an parent list after refresh.
 *
 * @param flatMap mapping ids to audio CarItem.
 */
class CarItems(private val flatMap : Map<String, CarItem>) {

    /**
     * Get browsable items based on id.
     * @param[id] the id.
     * @return list of items in the parent list.
     */
    fun getBrowsableList(id: String): List<ApiItem>? = flatMap[id].let { ((it as? CarItem.Browsable)?.list) }

    /**
     * Get playable item based on id.
     * @param[id] the id.
     * @return the item, if it has a media uri.
     */
    fun getPlayableItem(id: String): ApiItem? = flatMap[id]?.let { (it as? CarItem.Playable)?.item }?.takeIf { it.mediaUri != null }

    /**
     * Get the playlist of a playable item based on id.
     * @param[id] the id.
     * @return the items of the parent list that have a media uri.
     */
    fun getPlaylist(id: String): List<ApiItem>? = flatMap[id]?.let { (it as? CarItem.Playable)?.parentList?.filter { it.mediaUri != null } }

    /**
     * Get all playable items.
     * @return the list of playable items that have a media uri.
     */
    fun getAllPlayableItems(): List<ApiItem> = flatMap.values.filterIsInstance<CarItem.Playable>().map{ it.item }.filter { it.mediaUri != null }


    /**
     * An empty list still yields a root entry, mapped to an empty Browsable list.
     */
    companion object {
        const val ROOT_ID = "root_id"
        fun fromApiItems(list: List<ApiItem>): CarItems {
            // The root is wrapped as a synthetic Browsable item under ROOT_ID, so the top-level
            // list is looked up like any other browsable id.
            return CarItems(ApiItem(id = ROOT_ID, children = list).itemsById(null))
        }
    }
}
