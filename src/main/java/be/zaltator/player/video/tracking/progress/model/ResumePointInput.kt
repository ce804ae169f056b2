/*
 * Carries playback position, duration, title, platform and an optional type, serialized by
 * kotlinx.serialization under the JSON keys given in SerialName.
 */
package be.zaltator.player.video.tracking.progress.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ResumePointInput(
    @SerialName("at") val currentTimeInSeconds: Double,
    @SerialName("total") val durationInSeconds: Double,
    @SerialName("gdpr") val mediaTitle: String,
    @SerialName("platform") val platform: String,
    @SerialName("type") val type: String?,
)
