/*
 * Carries one page-impression event whose timestamp defaults to the epoch milliseconds at
 * construction; toMap exposes only that timestamp, not the schema.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

data class PageImpression(
    val timestamp: Long = System.currentTimeMillis(),
    override val schema: String = pageImpressionSchema
): Schema {
    companion object {
        private const val pageImpressionSchema = "iglu:be.zaltator/page_impression/jsonschema/1-1-0"
    }

    override fun toMap(): Map<String, Any?> {
        return mapOf(
            "timestamp" to timestamp
        )
    }
}
