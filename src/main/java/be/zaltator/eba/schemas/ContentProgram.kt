/*
 * Describes a program as a context entity; toMap emits its name, id and catalogid and leaves out
 * the schema reference.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

class ContentProgram(
	val name: String,
	val id: String,
    val catalogId: String?,
	override val schema: String = ContextSchema,
) : Schema {
	
	companion object {
		
		// A *unique* context schema reference for your context
		private const val ContextSchema =
			"iglu:be.zaltator/context_content_program/jsonschema/2-1-1"
	}
	
	/**
	 * A null catalogId keeps the catalogid key with a null value.
	 */
	override fun toMap(): Map<String, Any?> = mapOf(
		"programname" to name,
		"programid" to id,
        "catalogid" to catalogId
	)
}
