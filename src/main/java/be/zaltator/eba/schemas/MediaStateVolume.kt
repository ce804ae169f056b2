/*
 * Event payload holding only a millisecond timestamp, taken at construction unless passed, under a
 * fixed Iglu schema URI.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

/**
 * Creates a MediaStateVolume object
 */
data class MediaStateVolume(val timestamp: Long = System.currentTimeMillis(),
                            override val schema: String = mediaStateVolumeSchema) : Schema {

    /**
     * The schema field is left out of this map.
     */
    override fun toMap() = mapOf(
        "timestamp" to timestamp
    )

    companion object {
        private const val mediaStateVolumeSchema = "iglu:be.zaltator/media_statevolume/jsonschema/1-1-0"
    }
}
