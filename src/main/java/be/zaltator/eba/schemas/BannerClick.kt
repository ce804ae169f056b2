/*
 * Records a banner click as one timestamp, taken in epoch milliseconds when the object is built
 * rather than when toMap runs.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

data class BannerClick(
        val timestamp: Long = System.currentTimeMillis(),
        override val schema: String = bannerClickSchema
) : Schema {

    override fun toMap() = mapOf(
            "timestamp" to timestamp
    )

    companion object {
        private const val bannerClickSchema = "iglu:be.zaltator/banner_click/jsonschema/1-1-0"
    }
}
