/*
 * Serializable snapshot of what is on air, whose song metadata, window, links, broadcast and
 * program may each be null.
 */
package be.zaltator.mobile.lib.data

import kotlinx.serialization.Serializable

@Serializable
data class NowOnAir(
    val metadata: SongMetadata?,
    val window: Window?,
    val links: Links?,
    val broadcast: Broadcast?,
    val program: Program?
)
