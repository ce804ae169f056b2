/*
 * Defines the contract for controlling playback: state queries that may be absent before a source
 * is loaded, adjustable volume, speed and mute, transport commands, event handler registration,
 * and source loading.
 */
package be.zaltator.player.core

interface VrtPlayerController {
    val isLivestream: Boolean
    val duration: Double
    val bitrate: Int
    val isCast: Boolean
    val bandwidth: Int?
    val isPlayingAd: Boolean
    val isPaused: Boolean
    val configuration: Configuration?

    var volume: Float
    var playbackSpeed: Double
    var isMuted: Boolean

    fun currentTime(): Double
    fun seekableRange(): PlayerRange?
    fun bufferedRange(): PlayerRange?
    fun setCurrentTime(newCurrentTime: Double)
    fun play()
    fun pause()
    fun stop()
    fun seekBy(time: Double)
    fun togglePlayPause()
    fun addEventHandler(handler: EventHandler)
    fun removeEventHandler(handler: EventHandler)
    fun destroy()
    /**
     * Callers that omit forceNoAutoPlay get false, leaving autoplay up to the configuration.
     */
    fun loadSource(config: Configuration, forceNoAutoPlay: Boolean = false)
}
