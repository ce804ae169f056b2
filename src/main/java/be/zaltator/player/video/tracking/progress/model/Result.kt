package be.zaltator.player.video.tracking.progress.model

import kotlinx.serialization.Serializable

/**
 * The outcome of a progress sync: [Success] or an [Error] with its message.
 */
@Serializable
sealed class Result
