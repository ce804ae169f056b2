/*
 * Marks the end of a seek. Its millisecond timestamp is taken when the object is built unless one
 * is passed in, and it is the only value toMap emits.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

data class MediaSeekEnd(
        val timestamp: Long = System.currentTimeMillis(),
        override val schema: String = mediaSeekEndSchema,
) : Schema {

    override fun toMap(): Map<String, Any?> {
        return mapOf("timestamp" to timestamp)
    }

    companion object {
        private const val mediaSeekEndSchema = "iglu:be.zaltator/media_seekend/jsonschema/1-1-0"
    }
}
