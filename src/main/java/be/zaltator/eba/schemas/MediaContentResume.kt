/*
 * Content-resume event: a millisecond timestamp plus a schema reference, exposed to callers
 * through Schema.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

data class MediaContentResume(
        val timestamp: Long = System.currentTimeMillis(),
        override val schema: String = mediaContentResumeSchema) : Schema {
    override fun toMap(): Map<String, Any?> {
        return mapOf("timestamp" to timestamp)
    }

    companion object {
        private const val mediaContentResumeSchema = "iglu:be.zaltator/media_contentresume/jsonschema/1-1-0"
    }
}
