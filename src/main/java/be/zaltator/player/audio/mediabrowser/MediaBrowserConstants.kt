package be.zaltator.player.audio.mediabrowser

/**
 * Keys are the platform's media browse extras and must match those strings exactly to be
 * recognised.
 */
object MediaBrowserConstants {
    // Root-ID util voor als er geen geldige items meer zijn.
    const val EMTPY_ROOT_ID = "empty_root_id"

    // ItemGroups definities.
    const val CONTENT_STYLE_SUPPORTED = "android.media.browse.CONTENT_STYLE_SUPPORTED"
    /**
     * Grid is 2 and list is 1; these values are put under the browsable or playable hint keys.
     */
    const val CONTENT_STYLE_GRID_ITEM_HINT_VALUE = 2

    /**
     * Specifies CategoryLists in which items must be displayed.
     * Bepaalt je CategoryList voor een mediaItem.
     */
    const val CONTENT_STYLE_BROWSABLE_HINT = "android.media.browse.CONTENT_STYLE_BROWSABLE_HINT"

    /**
     * Displays items as a list.
     */
    const val CONTENT_STYLE_LIST_ITEM_HINT_VALUE = 1

    /**
     * Specifies CategoryLists in which items must be displayed.
     */
    const val CONTENT_STYLE_PLAYABLE_HINT = "android.media.browse.CONTENT_STYLE_PLAYABLE_HINT"

    // Navigatie voor groeperen.
    /**
     * Sets the title of the group an item is displayed under.
     */
    const val EXTRA_CONTENT_STYLE_GROUP_TITLE_HINT =
            "android.media.browse.CONTENT_STYLE_GROUP_TITLE_HINT"

    // Extra definities voor mediaItems
    /**
     * Defines the play completion state of a playable media item
     */
    const val EXTRA_PLAY_COMPLETION_STATE = "android.media.extra.PLAYBACK_STATUS"

    /**
     * Audio content is not played because the item has not yet been played.
     */
    const val STATUS_NOT_PLAYED = 0

    /**
     * Audio content is partially played.
     */
    const val STATUS_PARTIALLY_PLAYED = 1

    /**
     * Audio content has already been fully played.
     */
    const val STATUS_FULLY_PLAYED = 2

    /**
     * Defines the download status of a media item
     */
    const val EXTRA_IS_DOWNLOADED = "android.media.extra.DOWNLOAD_STATUS"

    /**
     * This value is passed as a long value for the EXTRA_IS_DOWNLOADED extra when {@link #EXTRA_IS_DOWNLOADED} is added to
     * the {@link MediaMetadata} using {@link MediaMetadata.Builder#putLong(String, long)}
     * It describes that the media item has been downloaded.
     * In case of a playable item it means that the data source for this item is a local file URI.
     */
    const val EXTRA_METADATA_ENABLED_VALUE = 1L
}
