package be.zaltator.eba

/**
 * Implementations supply the schema URL and a map of its properties; null values are allowed and
 * dropped later.
 */
interface Schema {
    /**
     * The context's schema URL
     */
    val schema: String

    /**
     * Convert this schema to a map.
     * The map is used to dynamically generate a
     * [SelfDescribing] Snowplow context.
     *
     */
    fun toMap(): Map<String, Any?>
}
