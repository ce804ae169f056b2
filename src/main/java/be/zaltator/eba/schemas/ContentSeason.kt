package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

/** Context describing the season of the content being tracked.
 *
 * @param name The name of the season
 * @param catalogId The catalog ID of the season*/
class ContentSeason(
    val name : String,
    val catalogId : String?,
    override val schema: String = contentSeasonContextSchema
) : Schema{

    companion object {
        /**
         * Default for the schema property, so callers only pass it to override the versioned
         * schema id.
         */
        private const val contentSeasonContextSchema = "iglu:be.zaltator/context_content_season/jsonschema/1-2-0"
    }

    /**
     * Keys are lowercase without separators; a null catalogId is kept in the map as an explicit
     * null.
     */
    override fun toMap(): Map<String, Any?> {
        return mapOf("seasonname" to name,
            "catalogid" to catalogId)
    }
}
