/*
 * Buffer-end event whose map carries the timestamp under the key "timestamp" and nothing else.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

data class MediaBufferEnd(
        val timestamp: Long = System.currentTimeMillis(),
        override val schema: String = mediaBufferEndSchema) : Schema {
    override fun toMap(): Map<String, Any?> {
        return mapOf("timestamp" to timestamp)
    }

    companion object {
        /**
         * Pinned at version 1-1-0, though copy() or the constructor can set another schema per
         * instance.
         */
        private const val mediaBufferEndSchema = "iglu:be.zaltator/media_bufferend/jsonschema/1-1-0"
    }
}
