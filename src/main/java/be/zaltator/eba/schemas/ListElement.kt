/*
 * Describes one element of a list as a Schema context, where title, position and count are
 * required.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

data class ListElement(
    val title: String,
    val position: Int,
    val count: Int,
    val subtitle: String? = null,
    override val schema: String = listElementContextSchema
    ) : Schema {

    companion object {
        private const val listElementContextSchema = "iglu:be.zaltator/context_listelement/jsonschema/1-1-0"
    }
    /**
     * A null subtitle stays in the map as a null value.
     */
    override fun toMap(): Map<String, Any?> {
        return mapOf(
            "listelementtitle" to title,
            "listelementposition" to position,
            "listelementcount" to count,
            "listelementsubtitle" to subtitle
        )
    }
}
