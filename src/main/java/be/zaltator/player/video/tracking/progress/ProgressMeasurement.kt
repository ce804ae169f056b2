package be.zaltator.player.video.tracking.progress

import be.zaltator.player.core.ProgressPlatformType
import be.zaltator.player.video.tracking.progress.model.ResumePointEventType

/**
 * One position of a media item to upload as a resume point (a live one when [isLive]).
 */
internal data class ProgressMeasurement(
    val mediaId: String,
    val currentTime: Double,
    val duration: Double,
    val title: String?,
    val isLive: Boolean,
    val eventType: ResumePointEventType?,
    val platformType: ProgressPlatformType?,
)
