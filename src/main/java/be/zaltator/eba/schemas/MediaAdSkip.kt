/*
 * Ad-skip event that holds one timestamp and the schema reference the Schema interface requires.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

data class MediaAdSkip(
        val timestamp: Long = System.currentTimeMillis(),
        override val schema: String = mediaAdSkipSchema) : Schema {
    override fun toMap(): Map<String, Any?> {
        return mapOf("timestamp" to timestamp)
    }

    companion object {
        private const val mediaAdSkipSchema = "iglu:be.zaltator/media_adskip/jsonschema/1-1-0"
    }
}
