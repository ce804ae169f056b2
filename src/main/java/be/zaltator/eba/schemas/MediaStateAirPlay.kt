/*
 * Records a media state change for AirPlay as an event that carries one timestamp.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

data class MediaStateAirPlay(
    val timestamp: Long = System.currentTimeMillis(),
    override val schema: String = mediaStateAirPlaySchema
) : Schema {
    companion object {
        private const val mediaStateAirPlaySchema = "iglu:be.zaltator/media_stateairplay/jsonschema/1-1-0"
    }

    /**
     * Only the timestamp goes into the map, and it defaults to the epoch-millisecond time of
     * construction; the schema is kept separate.
     */
    override fun toMap(): Map<String, Any?> {
        return mapOf(
            "timestamp" to timestamp
        )
    }
}
