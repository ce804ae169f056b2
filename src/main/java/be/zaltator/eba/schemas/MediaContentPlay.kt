/*
 * Content-play event carrying a timestamp payload and the schema string for that event.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

data class MediaContentPlay(
        val timestamp: Long = System.currentTimeMillis(),
        override val schema: String = mediaContentPlaySchema) : Schema {
    /**
     * Only timestamp is mapped, and its value is a Long count of milliseconds.
     */
    override fun toMap(): Map<String, Any?> {
        return mapOf("timestamp" to timestamp)
    }

    companion object {
        private const val mediaContentPlaySchema = "iglu:be.zaltator/media_contentplay/jsonschema/1-1-0"
    }
}
