/*
 * Describes a media item as a context entity; toMap flattens it, writing the brand, type, subtype
 * and stream-type enums as their ebaName strings rather than their constant names.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

class ContentMedia(
	val name: String,
	val id: String,
    val publicationId: String?,
    val length: Int?,
    val type: MediaType,
    val subtype: MediaSubtype?,
    val streamType: StreamType,
    val contentBrand: ContentBrand,
	override val schema: String = ContextSchema
) : Schema {
	
	companion object {
		
		// A *unique* context schema reference for your context
		private const val ContextSchema =
			"iglu:be.zaltator/context_content_media/jsonschema/2-0-3"
	}
	
	/**
	 * subtype is the only enum that may be null, and then mediasubtype is present with a null
	 * value.
	 */
	override fun toMap(): Map<String, Any?> = mapOf(
		"medianame" to name,
		"mediaid" to id,
        "publicationid" to publicationId,
		"medialength" to length,
        "mediatype" to type.ebaName,
        "mediasubtype" to subtype?.ebaName,
        "streamtype" to streamType.ebaName,
        "contentbrand" to contentBrand.ebaName
	)
}
