package be.zaltator.player.core

/**
 * Extra actions consumers can plug into the player.
 */
data class VideoActionConfiguration(
    /** Called when restart is clicked. Default none. */
    val onRestartClicked: (() -> Unit)? = null
)
