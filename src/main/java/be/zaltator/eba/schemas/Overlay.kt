/*
 * Overlay context payload whose toMap turns each property into a lowercase key, e.g. title becomes
 * overlaytitle and componentId becomes componentid; only title is required.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

/**
 * Overlay media context
 */
data class Overlay(val title: String, val interaction: String? = null, val coverage: String? = null,
                   val position: String? = null, val backgroundVisible: Boolean? = null,
                   val componentName: String? = null, val componentId: String? = null,
                   override val schema: String = overlayContextSchema) : Schema {

    /**
     * Properties left null still appear with null values, so every call yields seven entries, and
     * schema is not included.
     */
    override fun toMap() = mapOf(
        "overlaytitle" to title,
        "overlayinteraction" to interaction,
        "overlaycoverage" to coverage,
        "overlayposition" to position,
        "backgroundvisible" to backgroundVisible,
        "componentname" to componentName,
        "componentid" to componentId
    )

    companion object {
        private const val overlayContextSchema = "iglu:be.zaltator/context_overlay/jsonschema/1-1-0"
    }
}
