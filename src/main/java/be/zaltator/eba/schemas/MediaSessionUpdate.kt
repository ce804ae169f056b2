/*
 * Describes an update to a media session as an event that carries one timestamp.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

data class MediaSessionUpdate(
    val timestamp: Long = System.currentTimeMillis(),
    override val schema: String = mediaSessionUpdateSchema
) : Schema {
    companion object {
        private const val mediaSessionUpdateSchema = "iglu:be.zaltator/media_sessionupdate/jsonschema/1-1-0"
    }

    /**
     * The timestamp is read from the clock in epoch milliseconds when the object is built, unless
     * the caller supplies one, and the schema is left out of the map.
     */
    override fun toMap(): Map<String, Any?> {
        return mapOf(
            "timestamp" to timestamp
        )
    }
}
