/*
 * Describes the media player and turns it into the map attached under the player context schema.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

/**
 * iglu:be.zaltator/context_player/jsonschema/1-1-1
 *
 * Player Logging.
 */
data class Player(
    val name: String,
    val version: String?,
    val id: String,
    val environment: Environment?,
    override val schema: String = playerContextSchema,
) : Schema {
    /**
     * version and environment may be null; a null environment yields a null value under its key
     * rather than a missing key.
     */
    override fun toMap(): Map<String, Any?> =
        mapOf(
            "playername" to name,
            "playerversion" to version,
            "playerid" to id,
            "environment" to environment?.ebaName,
        )

    private companion object {
        const val playerContextSchema = "iglu:be.zaltator/context_player/jsonschema/1-1-1"
    }

}
