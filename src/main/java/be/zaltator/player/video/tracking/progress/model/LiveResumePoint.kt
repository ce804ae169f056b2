/*
 * Serializable resume point for a live stream; the JSON keys at, total and updated map to the
 * position, duration and timestamp fields.
 */
package be.zaltator.player.video.tracking.progress.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LiveResumePoint(
    val livestreamId: String,
    @SerialName("at")
    val currentTimeInSeconds: Double,
    @SerialName("total")
    val durationInSeconds: Double,
    @SerialName("updated")
    val timestamp: Long
)
