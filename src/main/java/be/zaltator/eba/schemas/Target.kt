/*
 * Describes a target page as a Schema built from three required strings, which toMap emits under
 * target-prefixed keys.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

data class Target(
    val pageUrl: String,
    val pageName: String,
    val pageId: String,
    override val schema: String = listContextSchema
) : Schema {

    companion object {
        private const val listContextSchema = "iglu:be.zaltator/context_target/jsonschema/1-1-0"
    }

    /**
     * All three values are non-null, so each key always holds a string.
     */
    override fun toMap(): Map<String, Any?> = mapOf(
        "targetpageurl" to pageUrl,
        "targetpagename" to pageName,
        "targetpageid" to pageId
    )
}
