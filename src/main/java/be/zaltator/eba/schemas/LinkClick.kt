package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

/** You can use this schema to track the link click contexts.
 *
 * @property timestamp The timestamp, the time the user clicked on the link
 *
 * @see Schema
 */
data class LinkClick(
    val timestamp: Long = System.currentTimeMillis(),
    override val schema: String = linkClickSchema
) : Schema {

    /**
     * Default schema id, replaceable through the schema parameter.
     */
    companion object {
        private const val linkClickSchema = "iglu:be.zaltator/link_click/jsonschema/1-1-0"
    }

    /**
     * The timestamp defaults to epoch milliseconds captured when the object is constructed, not
     * when it is sent.
     */
    override fun toMap(): Map<String, Any?> {
        return mapOf("timestamp" to timestamp)
    }
}
