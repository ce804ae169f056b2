/*
 * Ad-resume event: a timestamp payload paired with a fixed schema reference.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

data class MediaAdResume(
        val timestamp: Long = System.currentTimeMillis(),
        override val schema: String = mediaAdResumeSchema) : Schema {
    /**
     * Emits only timestamp; the schema is exposed through its property, not in this map.
     */
    override fun toMap(): Map<String, Any?> {
        return mapOf("timestamp" to timestamp)
    }

    companion object {
        private const val mediaAdResumeSchema = "iglu:be.zaltator/media_adresume/jsonschema/1-1-0"
    }
}
