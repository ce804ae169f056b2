/*
 * Carries a set of playback measurements (quality levels, dropped frames, bandwidth estimate,
 * buffered segments, codecs, protocol and CDN), each nullable, as a Schema whose toMap output uses
 * all-lowercase keys.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

data class MediaQoe(
        val videoQuality: Int?,
        val audioQuality: Int?,
        val droppedFrames: Int?,
        val bandwidthEstimate: Int?,
        val videoBufferedSegments: Int?,
        val audioBufferedSegments: Int?,
        val videoCodec: String?,
        val audioCodec: String?,
        val streamingProtocol: StreamingProtocol?,
        val cdn: Cdn?,
        override val schema: String = mediaQoeContextSchema,
) : Schema {

    /**
     * Every key is always present: a null field becomes a null value instead of being dropped. The
     * protocol and CDN fields are written as their ebaName strings, so a missing one also yields
     * null.
     */
    override fun toMap(): Map<String, Any?> {
        return mapOf(
                "videoquality" to videoQuality,
                "audioquality" to audioQuality,
                "droppedframes" to droppedFrames,
                "bandwidthestimate" to bandwidthEstimate,
                "videobufferedsegments" to videoBufferedSegments,
                "audiobufferedsegments" to audioBufferedSegments,
                "videocodec" to videoCodec,
                "audiocodec" to audioCodec,
                "streamingprotocol" to streamingProtocol?.ebaName,
                "cdn" to cdn?.ebaName,
        )
    }

    companion object {
        private const val mediaQoeContextSchema = "iglu:be.zaltator/context_mediaqoe/jsonschema/1-1-1"
    }
}
