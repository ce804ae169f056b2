/*
 * Serializable page of resume points, holding the list and a next string.
 */
package be.zaltator.player.video.tracking.progress.model

import kotlinx.serialization.Serializable

@Serializable
internal data class ResumePoints(val items: List<ResumePoint>, val next: String)
