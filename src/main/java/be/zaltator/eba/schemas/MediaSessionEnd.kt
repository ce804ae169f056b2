/*
 * Describes the end of a media session as an event that carries one timestamp.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

data class MediaSessionEnd(
    val timestamp: Long = System.currentTimeMillis(),
    override val schema: String = mediaSessionEndSchema
) : Schema {
    companion object {
        private const val mediaSessionEndSchema = "iglu:be.zaltator/media_sessionend/jsonschema/1-1-0"
    }

    /**
     * The timestamp defaults to the epoch-millisecond clock reading taken when the object is
     * built, and the schema stays out of the map.
     */
    override fun toMap(): Map<String, Any?> {
        return mapOf(
            "timestamp" to timestamp
        )
    }
}
