/*
 * Turns each player event into a call on one of a set of callbacks whose default bodies do
 * nothing, so an implementer overrides only the hooks it needs. onVrtPlayerEvent is the single
 * entry point: it switches on the event type and unpacks its fields. State updates and actions go
 * to private helpers that switch again on the state or action kind. Nothing is stored, each event
 * leads to at most one callback call, and unmatched kinds fall into an empty branch.
 */
package com.wellerel

import be.zaltator.player.core.ActionType
import be.zaltator.player.core.Configuration
import be.zaltator.player.core.MetaData
import be.zaltator.player.core.VrtPlayerEvent
import be.zaltator.player.core.VrtPlayerState

interface VrtPlayerEventHandler {
    /**
     * Events without a callback here are dropped.
     */
    fun onVrtPlayerEvent(event: VrtPlayerEvent) {
        // Error and MediaError both end in onError; for MediaError the text is the exception's
        // message, which may be null, and AdStart spreads its adInfo into four separate arguments.
        when (event) {
            is VrtPlayerEvent.StateUpdated -> onStateChange(event.state, event.configuration)
            is VrtPlayerEvent.Action -> onAction(event.action)
            is VrtPlayerEvent.TimeUpdate -> onTimeUpdate(event.currentTime, event.duration)
            is VrtPlayerEvent.AdStart -> onAdPlay(event.adInfo.adId, event.adInfo.duration, event.adInfo.part, event.adInfo.partCount)
            is VrtPlayerEvent.AdEnd -> onAdEnd()
            is VrtPlayerEvent.MetaDataUpdated -> onMetaDataChange(event.metaData)
            is VrtPlayerEvent.Error -> onError(event.error, event.exception)
            is VrtPlayerEvent.MediaError -> onError(event.exception.message, event.exception)
            is VrtPlayerEvent.PlaylistUpdate -> onPlaylistUpdate(event.tracksCount, event.currentIndex, event.isNextButtonEnabled, event.isPreviousButtonEnabled)
            else -> {}
        }
    }

    fun onPlay(config: Configuration) {}
    fun onPause(config: Configuration) {}
    fun onBuffering(config: Configuration) {}
    fun onLoaded(config: Configuration) {}
    fun onClosed(config: Configuration) {}
    fun onLoading(config: Configuration) {}
    fun onEnded(config: Configuration) {}
    fun onEmptyState(config: Configuration) {}

    fun onTimeUpdate(time: Double, duration: Double?) {}

    fun onNextTrack() {}
    fun onPreviousTrack() {}

    fun onAdPlay(adId: String?, duration: Double?, part: Int?, partCount: Int?) {}
    fun onAdEnd() {}

    fun onMetaDataChange(metadata: MetaData?) {}

    fun onError(error: String?, exception: Exception?) {}

    fun onPlaylistUpdate(count: Int, index: Int, hasNext: Boolean, hasPrevious: Boolean) {}

    /**
     * Private interface members can't be overridden, so implementers react to states only through
     * the per-state hooks, each receiving the configuration carried by the StateUpdated event.
     */
    private fun onStateChange(state: VrtPlayerState, config: Configuration) {
        when (state) {
            is VrtPlayerState.Play -> onPlay(config)
            is VrtPlayerState.Pause -> onPause(config)
            is VrtPlayerState.Loading -> onLoading(config)
            is VrtPlayerState.Loaded -> onLoaded(config)
            is VrtPlayerState.Closed -> onClosed(config)
            is VrtPlayerState.Ended -> onEnded(config)
            is VrtPlayerState.None -> onEmptyState(config)
            is VrtPlayerState.Buffering -> onBuffering(config)
            else -> {}
        }
    }

    /**
     * Only next-track and previous-track actions reach a callback; any other action kind is
     * ignored.
     */
    private fun onAction(action: ActionType) {
        when (action) {
            is ActionType.NextTrack -> onNextTrack()
            is ActionType.PreviousTrack -> onPreviousTrack()
            else -> {}
        }
    }
}
