/*
 * Holds a media session's ids and playback position, and flattens them into a map whose keys are
 * the field names in lower case.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

data class MediaSession(
    val id: String,
    val originalMediaSessionId: String?,
    val previousMediaSessionId: String?,
    val mediaPlayhead: Int,
    val markerPercentage: Float?,
    override val schema: String = mediaSessionContextSchema
) : Schema {
    companion object {
        private const val mediaSessionContextSchema = "iglu:be.zaltator/context_mediasession/jsonschema/1-1-2"
    }

    /**
     * Null ids or a null marker stay in the map as null entries rather than being dropped, and the
     * schema string is never put in the map.
     */
    override fun toMap(): Map<String, Any?> {
        return mapOf(
            "mediasessionid" to id,
            "originalmediasessionid" to originalMediaSessionId,
            "previousmediasessionid" to previousMediaSessionId,
            "mediaplayhead" to mediaPlayhead,
            "markerpercentage" to markerPercentage
        )
    }
}
