/*
 * Builds a media ad pause event for Schema; toMap emits only the timestamp, which defaults to
 * construction time in epoch milliseconds.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

data class MediaAdPause(
    val timestamp: Long = System.currentTimeMillis(),
    override val schema: String = mediaAdPauseSchema,
) : Schema {

    companion object {
        private const val mediaAdPauseSchema = "iglu:be.zaltator/media_adpause/jsonschema/1-1-0"
    }

    override fun toMap(): Map<String, Any?> {
        return mapOf(
            "timestamp" to timestamp
        )
    }
}
