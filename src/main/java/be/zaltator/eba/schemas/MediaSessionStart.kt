/*
 * Describes the start of a media session as an event that carries one timestamp.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

data class MediaSessionStart(
    val timestamp: Long = System.currentTimeMillis(),
    override val schema: String = mediaSessionStartSchema
) : Schema {
    companion object {
        private const val mediaSessionStartSchema = "iglu:be.zaltator/media_sessionstart/jsonschema/1-1-0"
    }

    /**
     * Unless a caller passes a timestamp, it is the epoch-millisecond time at construction, and
     * the schema is kept out of the map.
     */
    override fun toMap(): Map<String, Any?> {
        return mapOf(
            "timestamp" to timestamp
        )
    }
}
