/*
 * Builds a list impression event for Schema carrying only a timestamp, which defaults to the
 * system clock in milliseconds at construction.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

data class ListImpression (
    val timestamp: Long = System.currentTimeMillis(),
    override val schema: String = listImpressionSchema
    ) : Schema {

    companion object {
        private const val listImpressionSchema = "iglu:be.zaltator/list_impression/jsonschema/1-1-0"
    }

    override fun toMap(): Map<String, Any?> {
        return mapOf(
        "timestamp" to timestamp
    )}
}
