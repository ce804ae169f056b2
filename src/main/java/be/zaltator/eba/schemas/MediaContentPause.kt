/*
 * Content-pause event; construct it without arguments to stamp it with the current time.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

data class MediaContentPause(
        val timestamp: Long = System.currentTimeMillis(),
        override val schema: String = mediaContentPauseSchema) : Schema {
    /**
     * Returns a new single-entry map, while data-class equality still compares the schema as well.
     */
    override fun toMap(): Map<String, Any?> {
        return mapOf("timestamp" to timestamp)
    }

    companion object {
        private const val mediaContentPauseSchema = "iglu:be.zaltator/media_contentpause/jsonschema/1-1-0"
    }
}
