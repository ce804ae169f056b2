/*
 * Models a search-query event as a Schema whose map holds a single timestamp.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

internal data class SearchQuery(
    val timestamp: Long = System.currentTimeMillis(),
    override val schema: String = searchQuerySchema
) : Schema {

    companion object {
        private const val searchQuerySchema = "iglu:be.zaltator/search_query/jsonschema/1-1-0"
    }

    override fun toMap(): Map<String, Any?> = mapOf(
        "timestamp" to timestamp
    )
}
