package be.zaltator.player.core

/** Represents the current high-level playback state of the player. */
enum class VrtControllerPlayState {
    /** The player is buffering. */
    LOADING,

    /** The player is actively playing content. */
    PLAYING,

    /** Playback is paused. */
    PAUSED
}
