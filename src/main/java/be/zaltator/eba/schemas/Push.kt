/*
 * Carries the identifier of a push message and maps it for the push context schema.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

/**
 * iglu:be.zaltator/context_push/jsonschema/1-1-0
 *
 * Push Context Logging.
 */
class Push(
    val pushId: String,
    override val schema: String = pushContextSchema,
) : Schema {

    /**
     * Produces a single-entry map keyed pushid.
     */
    override fun toMap(): Map<String, Any?> = mapOf(
        "pushid" to pushId,
    )

    private companion object {
        const val pushContextSchema = "iglu:be.zaltator/context_push/jsonschema/1-1-0"
    }

}
