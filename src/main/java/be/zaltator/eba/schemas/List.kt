/*
 * Describes a displayed list as a context entity for Schema, with only the title required and
 * every other field defaulting to null; the schema identifier defaults to the list context schema.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

data class List(
    val title: String,
    val type: ListType? = null,
    val componentPosition: Int? = null,
    val componentCount: Int? = null,
    val componentName: String? = null,
    val componentId: String? = null,
    val calculationId: String? = null,
    override val schema: String = listContextSchema): Schema {

    companion object {
        private const val listContextSchema = "iglu:be.zaltator/context_list/jsonschema/1-1-0"
    }

    /**
     * Null fields stay in the map as null values, and type becomes its enum constant name, so
     * ListType.grid gives "grid".
     */
    override fun toMap(): Map<String, Any?> {
        return mapOf(
            "listtitle" to title,
            "listtype" to type?.name,
            "componentposition" to componentPosition,
            "componentcount" to componentCount,
            "componentname" to componentName,
            "componentid" to componentId,
            "calculationId" to calculationId
        )
    }
}
