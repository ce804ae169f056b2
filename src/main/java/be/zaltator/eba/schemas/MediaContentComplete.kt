/*
 * Content-complete event whose only data is a millisecond timestamp, alongside its schema
 * reference.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

data class MediaContentComplete(
        val timestamp: Long = System.currentTimeMillis(),
        override val schema: String = mediaContentCompleteSchema) : Schema {
    override fun toMap(): Map<String, Any?> {
        return mapOf("timestamp" to timestamp)
    }

    companion object {
        private const val mediaContentCompleteSchema = "iglu:be.zaltator/media_contentcomplete/jsonschema/1-1-0"
    }
}
