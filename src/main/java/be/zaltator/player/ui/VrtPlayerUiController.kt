package be.zaltator.player.ui

import be.zaltator.mobile.lib.data.MetaPlaylistItem

/**
 * Ranges are half-open, so a position equal to an item's end belongs to the next item.
 */
fun List<MetaPlaylistItem>.itemAt(at: Double) = this.firstOrNull{ it.start <= at && at < it.end}
