/*
 * Has the same shape as MediaSeekEnd but its own schema constant. The timestamp defaults to the
 * milliseconds at construction and is the only value in toMap's output.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

data class MediaSeekStart(
        val timestamp: Long = System.currentTimeMillis(),
        override val schema: String = mediaSeekStartSchema,
) : Schema {

    override fun toMap(): Map<String, Any?> {
        return mapOf("timestamp" to timestamp)
    }

    companion object {
        private const val mediaSeekStartSchema = "iglu:be.zaltator/media_seekstart/jsonschema/1-1-0"
    }
}
