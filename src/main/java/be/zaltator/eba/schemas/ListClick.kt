/*
 * Builds a list click event for Schema whose only map entry is a timestamp, defaulting to
 * construction time in milliseconds.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

data class ListClick(
    val timestamp: Long = System.currentTimeMillis(),
    override val schema: String = listClickSchema
    ) : Schema {

    companion object {
         private const val listClickSchema = "iglu:be.zaltator/list_click/jsonschema/1-1-0"
    }

    override fun toMap(): Map<String, Any?> {
        return mapOf("timestamp" to timestamp)
    }
}
