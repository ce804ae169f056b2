package be.zaltator.player.audio

import android.content.Context
import android.os.Bundle
import android.os.ResultReceiver
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import be.zaltator.player.audio.ext.mediaDescriptionCompatFrom
import be.zaltator.player.audio.model.AudioConfiguration
import be.zaltator.player.audio.model.Playlist
import be.zaltator.player.core.MetaData
import be.zaltator.player.core.PlayerAction
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Implementation of [MediaSessionConnector.QueueNavigator] that supports setting the current
 * media content through [setCurrentAudioConfig] (as opposed to [onSkipToQueueItem]). In other words,
 * unlike [TimelineQueueNavigator], the active queue item is not tracked by the player but programmatically
 * by the calling class.
 */
abstract class VrtQueueNavigator(
    private val context: Context,
    private val mediaSession: MediaSessionCompat,
    private val mediaSessionConnector: MediaSessionConnector,
    private val coroutineScope: CoroutineScope,
) : MediaSessionConnector.QueueNavigator {
    private var currentAudioConfigurationLongId: Long = -1

    private var playlist: Playlist? = null
    private var currentAudioConfiguration: AudioConfiguration? = null
    private val longIdAudioConfigurationMapping = mutableMapOf<Long, AudioConfiguration>()

    private var publishJob: Job? = null

    /**
     * Update the player with the initial playlist.
     *
     * Configure the player with the given [playlist], which indicates all available content, and
     * set a given [audioConfiguration] as field indicating the active entry.
     */
    fun setPlaylist(playlist: Playlist?, audioConfiguration: AudioConfiguration?) {
        publishJob?.cancel()

        this.playlist = playlist
        this.currentAudioConfiguration = audioConfiguration
        // -1 marks "no active item"; it is kept whenever the configuration or its URI is null.
        this.currentAudioConfigurationLongId = audioConfiguration?.mediaUri?.rawUri?.hashCode()
            ?.toLong() ?: -1
        this.longIdAudioConfigurationMapping.clear()
        playlist?.tracks?.let {
            // associateBy keeps the last track for a repeated id, so duplicate or colliding URIs
            // leave only one skippable entry.
            longIdAudioConfigurationMapping.putAll(it.associateBy { track -> track.mediaUri.rawUri.hashCode().toLong() })
        }
        publishPlaylist()
    }

    /**
     * Set the current audio configuration.
     *
     * This allows to set the metadata of the current player content by explicitly providing
     * the current audio configuration instead doing it with [onSkipToQueueItem].
     */
    fun setCurrentAudioConfig(audioConfiguration: AudioConfiguration) {
        publishJob?.cancel()
        this.currentAudioConfiguration = audioConfiguration
        // The queue id is the hashCode of the raw URI widened to Long, so it always fits in Int
        // range and matches the keys built in setPlaylist; two tracks whose URIs share a hash
        // collapse to one map entry.
        this.currentAudioConfigurationLongId = audioConfiguration.mediaUri.rawUri.hashCode().toLong()
        publishPlaylist()
    }

    /**
     * Instruct the control connector to update the metadata for the current track.
     */
    fun updateMetadata(metadata: MetaData) {
        // Without a current configuration there is nothing to attach the metadata to, so the call
        // returns without publishing.
        setCurrentAudioConfig(currentAudioConfiguration?.copy(metaData = metadata)
                                  ?: return)
    }

    /**
     * No custom commands are handled; returning false lets the connector try other receivers.
     */
    override fun onCommand(player: Player, command: String, extras: Bundle?, cb: ResultReceiver?) =
        false

    /**
     * Calls [onSkipToPrevious] with whether the playlist has a track before the active one.
     * Without an active track, `false` is passed.
     *
     * @param player The [Player].
     */
    override fun onSkipToPrevious(player: Player) {
        val currentAudioConfig = currentAudioConfiguration
        if (currentAudioConfig == null) {
            onSkipToPrevious(player, false)
            return
        }
        // Whether a previous track exists is passed to the subclass, which decides how to handle
        // the request.
        onSkipToPrevious(player, null != playlist?.getPreviousTrack(currentAudioConfig))
    }

    /**
     * Called when the next track is requested.
     *
     * @param player The [Player] Implementation.
     */
    abstract override fun onSkipToNext(player: Player)

    /**
     * Callback for [onSkipToPrevious].
     *
     * @param player The [Player] Implementation.
     * @param hasPreviousItem A boolean indicating if the playlist has a track before the active one
     * @see [onSkipToPrevious]
     */
    abstract fun onSkipToPrevious(player: Player, hasPreviousItem: Boolean)

    /**
     * Callback for [onSkipToQueueItem].
     *
     * @param player The [Player] Implementation.
     * @param audioConfiguration supposed to be used as new active
     * @see [onSkipToQueueItem]
     */
    abstract fun onSkipToItem(player: Player, audioConfiguration: AudioConfiguration)

    override fun onTimelineChanged(player: Player) {
        // A timeline change is treated like a change of the current item so the connector
        // refreshes state.
        super.onCurrentMediaItemIndexChanged(player)
    }

    override fun getActiveQueueItemId(player: Player?): Long {
        return currentAudioConfigurationLongId
    }

    override fun getSupportedQueueNavigatorActions(player: Player): Long {
        // No active configuration means no navigation actions at all, not even skipping to a queue
        // item.
        val currentAudioConfig = currentAudioConfiguration ?: return 0
        var actions = PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM
        val allowedActions = currentAudioConfig.allowedPlayerActions
        if (allowedActions.filterIsInstance<PlayerAction.PreviousTrack>().isNotEmpty()) {
            actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
        }
        // Next is only offered when the action is allowed and the playlist actually has a
        // following track; previous needs only the allowed action.
        if (allowedActions.filterIsInstance<PlayerAction.NextTrack>().isNotEmpty() && playlist?.getNextTrack(
                currentAudioConfig
            ) != null
        ) {
            actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
        }
        return actions
    }

    /**
     * Skip to the provided audio configuration if it exists in [longIdAudioConfigurationMapping].
     * Does nothing otherwise.
     *
     * @param player The [Player].
     * @param id The [MediaSessionCompat.QueueItem.queueId] of the queue item.
     */
    override fun onSkipToQueueItem(player: Player, id: Long) {
        // Ids not produced by setPlaylist, including the id of a current item outside the
        // playlist, are ignored here.
        val audioConfiguration = longIdAudioConfigurationMapping[id] ?: return
        onSkipToItem(player, audioConfiguration)
    }

    private fun publishPlaylist() {
        // With no active item the queue is cleared synchronously and no job is started, so nothing
        // can later republish the old queue.
        if (currentAudioConfiguration == null) {
            mediaSession.setQueue(emptyList())
            mediaSessionConnector.invalidateMediaSessionQueue()
            mediaSessionConnector.invalidateMediaSessionMetadata()
            mediaSessionConnector.invalidateMediaSessionPlaybackState()
        } else {
            // The launched job reads the fields when it runs, not when launched, so cancelling the
            // previous job first in each setter keeps a stale publish from overwriting a newer
            // queue.
            publishJob = coroutineScope.launch {
                val queueItems = mutableListOf<MediaSessionCompat.QueueItem>()
                val currentAudioConfig = currentAudioConfiguration

                // Not all content might have been integrated in the playlist. Add the current
                // audio configuration first if it is not part of the playlist.
                val trackIndex = playlist?.indexOfTrack(currentAudioConfig) ?: -1
                // A track outside the playlist is put first with its own hash id, so
                // getActiveQueueItemId still points at an item present in the queue.
                if (trackIndex < 0) {
                    if (currentAudioConfig != null) queueItems.add(queueItemFromAudioConfig(
                        currentAudioConfig))
                }

                // Map order is insertion order of the playlist tracks, so the published queue
                // follows the playlist order after the optional current entry.
                queueItems.addAll(longIdAudioConfigurationMapping.map {
                    queueItemFromAudioConfig(
                        it.value, it.key)
                })
                mediaSession.setQueue(queueItems)
                mediaSessionConnector.invalidateMediaSessionQueue()
                mediaSessionConnector.invalidateMediaSessionMetadata()
                mediaSessionConnector.invalidateMediaSessionPlaybackState()
            }
        }
    }

    private suspend fun queueItemFromAudioConfig(
        audioConfiguration: AudioConfiguration,
        listenerLong: Long? = null,
    ): MediaSessionCompat.QueueItem {
        val mediaDescriptionCompat = mediaDescriptionCompatFrom(context, audioConfiguration)
        // Without an explicit id the URI hash is used, matching currentAudioConfigurationLongId.
        val longId = listenerLong ?: audioConfiguration.mediaUri.rawUri.hashCode().toLong()
        return MediaSessionCompat.QueueItem(mediaDescriptionCompat, longId)
    }
}
