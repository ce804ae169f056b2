/*
 * Models the player's lifecycle as a closed set of states: loading, playback, pause, end, close,
 * stop and buffering. Each state carries only the position, duration and live or ad flags that
 * apply to it.
 */
package be.zaltator.player.core

import be.zaltator.mobile.lib.data.MediaInfo

sealed class VrtPlayerState {
    object None : VrtPlayerState()

    object Loading : VrtPlayerState()
    data class Loaded(val mediaInfo: MediaInfo, val willAutoPlay: Boolean) : VrtPlayerState()


    data class Play(val duration: Double?, val isLive: Boolean, val isPlayingAd: Boolean) : VrtPlayerState()
    data class Pause(val currentTime: Double, val duration: Double?, val isPlayingAd: Boolean) : VrtPlayerState()
    data class Ended(val willAutoPlayNextTrack: Boolean) : VrtPlayerState()
    data class Closed(val currentTime: Double, val duration: Double?, val isLive: Boolean) : VrtPlayerState()
    /**
     * Unlike Pause and Closed, Stop requires a non-null duration.
     */
    data class Stop(val currentTime: Double, val duration: Double, val isLive: Boolean) : VrtPlayerState()

    data class Buffering(val configuration: Configuration?) : VrtPlayerState()
}
