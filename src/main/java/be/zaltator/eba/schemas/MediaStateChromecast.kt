/*
 * Records a media state change for Chromecast as an event that carries one timestamp.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

data class MediaStateChromecast(
    val timestamp: Long = System.currentTimeMillis(),
    override val schema: String = mediaStateChromecastSchema
) : Schema {
    companion object {
        private const val mediaStateChromecastSchema = "iglu:be.zaltator/media_statechromecast/jsonschema/1-1-0"
    }

    /**
     * The map holds just the timestamp, which defaults to the epoch milliseconds at construction,
     * and the schema is kept out of it.
     */
    override fun toMap(): Map<String, Any?> {
        return mapOf(
            "timestamp" to timestamp
        )
    }
}
