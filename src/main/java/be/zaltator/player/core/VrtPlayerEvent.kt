/*
 * Defines the closed set of events a player can emit, each a data class that carries the
 * Configuration it relates to alongside its own payload. Because the base is sealed, a `when` over
 * an event can be exhaustive without an else branch, so adding a subclass forces every such `when`
 * to handle it. Data classes give value equality, so two events with equal fields compare equal.
 */
package be.zaltator.player.core

import be.zaltator.mobile.lib.data.MediaServiceException
import be.zaltator.mobile.lib.data.MetaPlaylistItem

sealed class VrtPlayerEvent {
    /**
     * Every subclass overrides this through its constructor, so any handler can read the
     * configuration without first checking which event it got.
     */
    abstract val configuration: Configuration

    data class StateUpdated(
        val state: VrtPlayerState,
        override val configuration: Configuration,
    ) : VrtPlayerEvent()

    data class MetaDataUpdated(
        val metaData: MetaData,
        override val configuration: Configuration,
    ) : VrtPlayerEvent()

    /**
     * playlist defaults to an empty list, so omitting it and passing an empty list give equal
     * events; duration is nullable here, while DurationChanged always carries one.
     */
    data class TimeUpdate(
        val currentTime: Double,
        val duration: Double?,
        override val configuration: Configuration,
        val playlist: List<MetaPlaylistItem> = emptyList(),
    ) : VrtPlayerEvent()

    data class PlaylistUpdate(
        val tracksCount: Int,
        val currentIndex: Int,
        val isNextButtonEnabled: Boolean,
        val isPreviousButtonEnabled: Boolean,
        override val configuration: Configuration,
    ) : VrtPlayerEvent()

    /**
     * exception is optional and defaults to null, so an Error may carry only its message string.
     */
    data class Error(
        val error: String,
        override val configuration: Configuration,
        val exception: Exception? = null,
    ) : VrtPlayerEvent()

    /**
     * Unlike Error, the exception here is non-null and typed, and the event also hands over a
     * RetryPlaybackController with it.
     */
    data class MediaError(
        val exception: MediaServiceException,
        override val configuration: Configuration,
        val retryPlaybackController: RetryPlaybackController,
    ) : VrtPlayerEvent()

    data class Action(
        val action: ActionType,
        override val configuration: Configuration,
    ) : VrtPlayerEvent()

    data class Analytics(
        val event: AnalyticsEvent,
        override val configuration: Configuration,
    ) : VrtPlayerEvent()

    data class AdStart(
        override val configuration: Configuration,
        val adInfo: AdInfo,
    ) : VrtPlayerEvent()

    data class AdSkip(
        override val configuration: Configuration,
        val adInfo: AdInfo,
    ) : VrtPlayerEvent()

    data class AdEnd(
        override val configuration: Configuration,
        val adInfo: AdInfo,
    ) : VrtPlayerEvent()

    /**
     * AdBreakStart, AdLoaded, SourceChanged and the PiP events carry nothing but configuration, so
     * two of the same kind with equal configurations compare equal.
     */
    data class AdBreakStart(
        override val configuration: Configuration,
    ) : VrtPlayerEvent()

    data class AdBreakEnd(
        override val configuration: Configuration,
        val playlist: List<MetaPlaylistItem> = emptyList(),
    ) : VrtPlayerEvent()

    data class AdLoaded(
        override val configuration: Configuration,
    ) : VrtPlayerEvent()

    data class VolumeChanged(
        val isMuted: Boolean,
        val volume: Float,
        override val configuration: Configuration,
    ) : VrtPlayerEvent()

    data class DurationChanged(
        val duration: Double,
        override val configuration: Configuration,
    ) : VrtPlayerEvent()

    data class SourceChanged(
        override val configuration: Configuration,
    ) : VrtPlayerEvent()

    data class PresentationModeChanged(
        override val configuration: Configuration,
        val presentationMode: VrtVideoPresentationMode,
    ) : VrtPlayerEvent()

    data class WillEnterPiP(
        override val configuration: Configuration,
    ) : VrtPlayerEvent()

    data class WillExitPiP(
        override val configuration: Configuration,
    ) : VrtPlayerEvent()

    data class TextTrackVisibilityChanged(
        val visible: Boolean,
        override val configuration: Configuration,
    ) : VrtPlayerEvent()

    data class AudioDescriptionStatusChanged(
        val enabled: Boolean,
        override val configuration: Configuration,
    ) : VrtPlayerEvent()

    data class QualityChange(
        override val configuration: Configuration,
        val description: String,
    ) : VrtPlayerEvent()
}
