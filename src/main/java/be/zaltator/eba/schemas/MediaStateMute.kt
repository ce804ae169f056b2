/*
 * Records a mute state change as an event that carries one timestamp.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

data class MediaStateMute(
    val timestamp: Long = System.currentTimeMillis(),
    override val schema: String = mediaStateMuteSchema
) : Schema {
    companion object {
        private const val mediaStateMuteSchema = "iglu:be.zaltator/media_statemute/jsonschema/1-1-0"
    }

    /**
     * The map carries only the timestamp, which defaults to the epoch-millisecond time at
     * construction; the schema is not included.
     */
    override fun toMap(): Map<String, Any?> {
        return mapOf(
            "timestamp" to timestamp
        )
    }
}
