package be.zaltator.player.core

/**
 * A player that can be resumed using a [Progress] object.
 */
interface VrtResumable {

    val configuration: Configuration?

    /**
     * Resumes playback from the given progress rather than from the start.
     */
    fun resumeWithProgress(progress: Progress)
}
