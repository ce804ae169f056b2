/*
 * Records when a push arrived and maps that time for the push arrival schema.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

/**
 * iglu:be.zaltator/push_arrival/jsonschema/1-1-0
 *
 * Push arrival Context Logging.
 */
data class PushArrival(
    val timestamp: Long = System.currentTimeMillis(),
    override val schema: String = pushArrivalSchema,
) : Schema {

    /**
     * timestamp defaults to epoch milliseconds taken at construction, so an instance built after
     * arrival reports the later time.
     */
    override fun toMap(): Map<String, Any?> = mapOf(
        "timestamp" to timestamp,
    )

    private companion object {
        const val pushArrivalSchema = "iglu:be.zaltator/push_arrival/jsonschema/1-1-0"
    }

}
