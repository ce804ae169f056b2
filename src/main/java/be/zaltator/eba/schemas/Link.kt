package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

/** Context with further information for link tracking.
 *
 * @property linkTitle Title of the link
 * @property linkType Type of the link
 * @property componentName Name of the component the link is present in
 * @property componentId Id of the component the link is present in
 *
 * @see Schema
 */
data class Link(
    val linkTitle: String,
    val linkType: LinkType? = null,
    val componentName: String? = null,
    val componentId: String? = null,
    override val schema: String = linkContextSchema
) : Schema {

    companion object {
        /**
         * Default schema id, replaceable through the schema parameter.
         */
        private const val linkContextSchema = "iglu:be.zaltator/context_link/jsonschema/1-1-0"
    }

    /**
     * Link type is sent via the enum's name, so renaming a LinkType constant changes the tracked
     * value; null stays null.
     */
    override fun toMap(): Map<String, Any?> {
        return mapOf("linktitle" to linkTitle,
            "linktype" to linkType?.name,
            "componentname" to componentName,
            "componentid" to componentId)
    }
}
