/*
 * Describes an article's metadata as a context entity; toMap emits every field under article- or
 * timestamp-named keys and leaves out the schema reference.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

data class ContentArticle(
	val type: String,
	val author: String? = null,
	val wordcount: Int? = null,
	val videocount: Int? = null,
	val audiocount: Int? = null,
	val publishtimestamp: Long? = null,
	val updatetimestamp: Long? = null,
	override val schema: String = ContextSchema,
) : Schema {
	
	companion object {
		
		// A *unique* context schema reference for your context
		private const val ContextSchema =
			"iglu:be.zaltator/context_content_article/jsonschema/1-2-0"
	}
	
	/**
	 * Optional fields left at their null default still appear as keys with null values.
	 */
	override fun toMap(): Map<String, Any?> = mapOf(
		"articletype" to type,
		"articleauthor" to author,
		"articlewordcount" to wordcount,
		"articlevideocount" to videocount,
		"articleaudiocount" to audiocount,
		"publishtimestamp" to publishtimestamp,
		"updatetimestamp" to updatetimestamp,
	)
	
}
