/*
 * Serializable pair of on-air snapshots, current and previous, either of which may be null.
 */
package be.zaltator.mobile.lib.data

import kotlinx.serialization.Serializable

@Serializable
data class NowOnAirResponse(
    val now: NowOnAir?,
    val previous: NowOnAir?
)
