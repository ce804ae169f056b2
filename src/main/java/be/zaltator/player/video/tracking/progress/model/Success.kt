package be.zaltator.player.video.tracking.progress.model

import kotlinx.serialization.Serializable

/**
 * A single success object.
 */
@Serializable
internal object Success : Result()
