package be.zaltator.player.core

/**
 * Combines playback control with text and audio description track selection.
 */
interface VrtVideoPlayerController : VrtPlayerController,
    PlayerWithTextTracks, PlayerWithAudioDescriptionTracks {

    val isInline: Boolean

    /**
     * Presentation flags are read-only; change them through goFullscreen, enterPiP and their exit
     * methods.
     */
    val isInPip: Boolean

    /**
     * Read only
     */
    val isFullscreen: Boolean

    /**
     * read-only
     */
    override val configuration: Configuration

    /**
     * Couples fullscreen with device orientation when true.
     */
    fun setFullscreenOrientationCoupling(coupling: Boolean)

    val codec: String?

    fun setVideoQuality(quality: VideoQuality)

    /**
     * Enters FullScreen mode
     */
    fun goFullscreen()

    /**
     * Enters picture-in-picture mode
     */
    fun enterPiP()

    /**
     * Exits picture-in-picture mode
     */
    fun exitPip()

    /**
     * Exit full screen mode.
     */
    fun exitFullscreen()

    /**
     * Updates the start timestamp of the live stream.
     *
     * @param time The new start timestamp.
     * @param callback Invoked once the timestamp has been updated.
     */
    fun updateLiveStartTimestamp(time: String, callback: () -> Unit)
}
