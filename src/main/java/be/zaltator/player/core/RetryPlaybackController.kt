/*
 * Lets a caller ask for playback to be retried with a given Configuration.
 */
package be.zaltator.player.core

interface RetryPlaybackController {
    fun retry(configuration: Configuration)
}
