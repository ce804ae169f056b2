package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

/**
 * Context describing the sport of the content being tracked.
 *
 * @param name The name of the sport
 * @param category The category of the sport
 * @param competitionName The name of the current competition
 * @param competitionRegion The region of the current competition
 * */
class ContentSport(
    val name : String? = null,
    val category : String,
    val competitionName : String? = null,
    val competitionRegion : String? = null,
    override val schema : String = contentSportContextSchema
) : Schema {

    companion object {
        /**
         * Default schema id; passing another string to the constructor replaces it for this
         * instance.
         */
        private const val contentSportContextSchema = "iglu:be.zaltator/context_content_sport/jsonschema/1-1-0"
    }

    /**
     * Only category is required; name and both competition fields default to null and still appear
     * as keys with null values.
     */
    override fun toMap(): Map<String, Any?> {
        return mapOf("sportname" to name,
            "sportcategory" to category,
            "competitionname" to competitionName,
            "competitionregion" to competitionRegion)
    }
}
