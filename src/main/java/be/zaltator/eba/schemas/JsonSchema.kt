package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

/** A custom schema to send instead of one of the predefined schemas. Only use this when sending custom data.
 *
 * @param data Key value pairs
 * @param schema string with schema in format iglu:vendor/name/format/version.
 */
class JsonSchema(
    override val schema: String,
    val data: Map<String, Any?>
) : Schema {

    /**
     * Returns the caller's map as given, with no key renaming or null filtering.
     */
    override fun toMap(): Map<String, Any?> {
        return data
    }
}
