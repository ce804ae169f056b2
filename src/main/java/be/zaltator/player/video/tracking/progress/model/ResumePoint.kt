/*
 * Describes a saved playback position for one media item; kotlinx.serialization maps each property
 * to the short JSON key in its SerialName.
 */
package be.zaltator.player.video.tracking.progress.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ResumePoint(
    @SerialName("mediaId") val mediaReference: String,
    @SerialName("at") val currentTimeInSeconds: Double,
    @SerialName("total") val durationInSeconds: Double,
    @SerialName("pct") val percentageCompleted: Int,
    @SerialName("updated") val timestamp: Long,
)
