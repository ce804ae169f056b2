/*
 * Records a quality change together with its reason. The timestamp defaults to the wall-clock
 * milliseconds at construction, and toMap exposes both values under the schema constant.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

data class MediaQualityChange(
        val timestamp: Long = System.currentTimeMillis(),
        val reason: String,
        override val schema: String = mediaQualityChangeSchema,
) : Schema {

    override fun toMap(): Map<String, Any?> {
        return mapOf(
                "timestamp" to timestamp,
                "reason" to reason
        )
    }

    companion object {
        private const val mediaQualityChangeSchema = "iglu:be.zaltator/media_qualitychange/jsonschema/1-1-0"
    }
}
