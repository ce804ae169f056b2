/*
 * Recovers the MetaPlaylist items stored under the source metadata key "playlist", or an empty
 * list when that value is absent or of another type.
 */
package be.zaltator.player.video.ext

import be.zaltator.mobile.lib.data.MetaPlaylist
import be.zaltator.mobile.lib.data.MetaPlaylistItem

import com.valsafen.android.api.player.Player

fun Player.toPlaylistItems(): List<MetaPlaylistItem> {
    return (source?.metadata?.data?.get("playlist") as? MetaPlaylist)?.content ?: emptyList()
}
