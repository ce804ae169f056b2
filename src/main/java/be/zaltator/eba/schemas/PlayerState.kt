/*
 * Snapshots the player's audio, display, casting, subtitle, transcript and speed settings and
 * flattens them into the map for the player state context schema.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

/**
 * iglu:be.zaltator/context_playerstate/jsonschema/1-1-1
 *
 * Player State Logging.
 */
data class PlayerState(
    val volume: Int,
    val mute: Boolean,
    val fullscreen: Boolean,
    val pictureInPicture: Boolean,
    val chromecast: Boolean,
    val airplay: Boolean,
    val subtitles: Boolean,
    val subtitlesSize: String?,
    val transcript: Boolean,
    val playSpeed: Float,
    override val schema: String = playerStateContextSchema,
) : Schema {
    /**
     * Values pass through unconverted, so volume stays an Int and playSpeed a Float such as 1.5f;
     * only subtitlesSize can be null, and its key is kept with a null value.
     */
    override fun toMap(): Map<String, Any?> =
        mapOf(
            "volume" to volume,
            "mute" to mute,
            "fullscreen" to fullscreen,
            "pictureinpicture" to pictureInPicture,
            "chromecast" to chromecast,
            "airplay" to airplay,
            "subtitles" to subtitles,
            "subtitlessize" to subtitlesSize,
            "transcript" to transcript,
            "playspeed" to playSpeed,
        )

    /**
     * Default schema URI used when no schema is passed in.
     */
    private companion object {
        const val playerStateContextSchema = "iglu:be.zaltator/context_playerstate/jsonschema/1-1-1"
    }

}
