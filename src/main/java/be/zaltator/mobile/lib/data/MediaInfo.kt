package be.zaltator.mobile.lib.data

fun Playlist.enhancePlaylist(): MetaPlaylist {
    val list = mutableListOf<MetaPlaylistItem>()
    content.forEach {
        val lastItem = if (list.size > 0) list[list.size - 1] else null
        // Items are laid back to back: each starts where the previous one ended, the first at 0.
        val start = lastItem?.end ?: 0

        // Durations are divided by 1000 (30000 gives 30); event types match case-insensitively,
        // unknown ones become STANDARD.
        list += MetaPlaylistItem(start, start + it.duration / 1000, it.duration / 1000, it.skippable, when (it.eventType.lowercase()) {
            "bumper" -> MetaPlaylistItemType.BUMPER
            "trailer" -> MetaPlaylistItemType.TRAILER
            "ad" -> MetaPlaylistItemType.AD
            "onboarding" -> MetaPlaylistItemType.ONBOARDING
            "promotional" -> MetaPlaylistItemType.PROMOTIONAL
            "standard" -> MetaPlaylistItemType.STANDARD
            else -> MetaPlaylistItemType.STANDARD
        })
    }
    return MetaPlaylist(list)
}
