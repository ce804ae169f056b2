/*
 * Wraps a given schema URL and property map as a Schema.
 */
package be.zaltator.eba

class SelfDescribingSchema(override val schema: String, val map: Map<String, Any?>) : Schema {
    /**
     * Returns the map unchanged; nulls remain until selfDescribingContext.
     */
    override fun toMap() = map
}
