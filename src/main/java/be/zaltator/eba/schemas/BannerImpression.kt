/*
 * Records a banner impression as one epoch-millisecond timestamp, fixed when the object is built
 * unless passed in.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

data class BannerImpression(
        val timestamp: Long = System.currentTimeMillis(),
        override val schema: String = bannerImpressionSchema
) : Schema {

    override fun toMap() = mapOf(
            "timestamp" to timestamp
    )

    companion object {
        private const val bannerImpressionSchema = "iglu:be.zaltator/banner_impression/jsonschema/1-1-0"
    }
}
