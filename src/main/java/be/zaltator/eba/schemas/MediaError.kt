/*
 * Media-error event whose map, like the other media events, carries only a timestamp.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

data class MediaError(
        val timestamp: Long = System.currentTimeMillis(),
        override val schema: String = mediaErrorSchema) : Schema {
    /**
     * The schema is not included here and must be read from the schema property.
     */
    override fun toMap(): Map<String, Any?> {
        return mapOf("timestamp" to timestamp)
    }

    companion object {
        private const val mediaErrorSchema = "iglu:be.zaltator/media_error/jsonschema/1-1-0"
    }
}
