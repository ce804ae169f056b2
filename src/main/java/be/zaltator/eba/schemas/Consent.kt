/*
 * Holds a consent state as a context entity: a choice level, category flags defaulting to false
 * and an optional tracking authorization; toMap flattens them, leaving the Iglu schema reference
 * out of the map.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

data class Consent(
	val consentString: String,
    val consentChoice: ConsentChoice,
	val consentNecessary: Boolean = false,
	val consentFunctional: Boolean = false,
	val consentAnalytics: Boolean = false,
	val consentSocial: Boolean = false,
	val consentPersonalisation: Boolean = false,
	val trackingAuthorization: TrackingAuthorization?,
	override val schema: String = consentContextSchema,
) : Schema {
	
	companion object {

        // A *unique* context schema reference for your context
        const val consentContextSchema =
            "iglu:be.zaltator/context_consent/jsonschema/1-2-0"
    }

    /**
     * Renaming a ConsentChoice constant changes the emitted value, and a null
     * trackingAuthorization keeps its key with a null value.
     */
    override fun toMap(): Map<String, Any?> = mapOf(
        "consentstring" to consentString,
        "consentchoice" to consentChoice.name,
        "consentNecessary" to consentNecessary,
        "consentfunctional" to consentFunctional,
        "consentanalytics" to consentAnalytics,
        "consentsocial" to consentSocial,
        "consentpersonalisation" to consentPersonalisation,
		"trackingauthorization" to trackingAuthorization?.ebaName,
    )

}
