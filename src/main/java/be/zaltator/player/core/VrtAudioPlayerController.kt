/*
 * Extends the general player controller with track skipping for audio.
 */
package be.zaltator.player.core

interface VrtAudioPlayerController : VrtPlayerController {
    /** Skips to the next audio track. */
    fun nextTrack()

    /** Skips to the previous audio track. */
    fun previousTrack()
}
