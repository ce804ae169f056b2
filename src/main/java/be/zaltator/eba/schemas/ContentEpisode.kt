/*
 * Describes an episode as a context entity; toMap flattens its fields under episode-prefixed keys
 * plus catalogid and publishtimestamp.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

/**
 * A plain class, so two instances with equal fields are not equal.
 */
class ContentEpisode(
	val name: String,
	val id: String,
    val catalogId: String?,
	val number: Int?,
    val publishTimestamp: Int?,
	override val schema: String = ContextSchema
) : Schema {
	
	companion object {
		
		// A *unique* context schema reference for your context
		private const val ContextSchema =
			"iglu:be.zaltator/context_content_episode/jsonschema/2-1-0"
	}
	
	override fun toMap(): Map<String, Any?> = mapOf(
		"episodename" to name,
		"episodeid" to id,
        "catalogid" to catalogId,
		"episodenumber" to number,
        "publishtimestamp" to publishTimestamp
	)
}
