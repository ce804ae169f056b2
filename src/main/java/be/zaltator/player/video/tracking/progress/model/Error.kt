/*
 * Serializable Result variant that carries only an error message.
 */
package be.zaltator.player.video.tracking.progress.model

import kotlinx.serialization.Serializable

@Serializable
data class Error(
    val message:String
) : Result()
