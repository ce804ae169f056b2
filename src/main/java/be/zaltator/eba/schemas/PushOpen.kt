/*
 * Models a push-open event as a Schema whose map holds one timestamp under its Iglu schema URI.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

internal data class PushOpen(
    val timestamp: Long = System.currentTimeMillis(),
    override val schema: String = pushOpenSchema
) : Schema {

    companion object {
        private const val pushOpenSchema = "iglu:be.zaltator/push_open/jsonschema/1-1-0"
    }

    override fun toMap(): Map<String, Any?> = mapOf(
        "timestamp" to timestamp
    )
}
