/*
 * Buffer-start event built the same way: a timestamp payload plus a schema reference string.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

data class MediaBufferStart(
        val timestamp: Long = System.currentTimeMillis(),
        override val schema: String = mediaBufferStartSchema) : Schema {
    /**
     * The schema field never enters this map, so the map has a single entry.
     */
    override fun toMap(): Map<String, Any?> {
        return mapOf("timestamp" to timestamp)
    }

    companion object {
        private const val mediaBufferStartSchema = "iglu:be.zaltator/media_bufferstart/jsonschema/1-1-0"
    }
}
