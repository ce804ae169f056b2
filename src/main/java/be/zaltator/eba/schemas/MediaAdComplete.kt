/*
 * Builds a media ad completion event for Schema; toMap emits only the timestamp, which defaults to
 * construction time in epoch milliseconds.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

data class MediaAdComplete(
    val timestamp: Long = System.currentTimeMillis(),
    override val schema: String = mediaAdCompleteSchema,
) : Schema {

    companion object {
        private const val mediaAdCompleteSchema = "iglu:be.zaltator/media_adcomplete/jsonschema/1-1-0"
    }

    override fun toMap(): Map<String, Any?> {
        return mapOf(
            "timestamp" to timestamp
        )
    }
}
