package be.zaltator.player.audio.helper

import android.content.Context
import android.os.Handler
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import be.zaltator.mobile.lib.data.MediaInfo
import be.zaltator.mobile.lib.data.MediaServiceException
import be.zaltator.player.audio.VrtAudioPlayer
import be.zaltator.player.audio.prepareOrPlayFromAudioConfig
import be.zaltator.player.audio.ext.millisToSeconds
import be.zaltator.player.audio.model.AudioConfiguration
import be.zaltator.player.audio.model.Playlist
import be.zaltator.player.core.ActionType
import be.zaltator.player.core.AnalyticsEvent
import be.zaltator.player.core.Configuration
import be.zaltator.player.core.MetaData
import be.zaltator.player.core.RetryPlaybackController
import be.zaltator.player.core.VrtPlayerEvent
import be.zaltator.player.core.VrtPlayerState

import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player

/**
 * Manages all playback events for the audio player.
 * It listens to the [MediaSessionCompat] and [Player] and dispatches events to the user.
 */
class EventManager(context: Context, player: Player, sessionToken: MediaSessionCompat.Token) : RetryPlaybackController {

  private var player: Player = player

  private val mediaController = MediaControllerCompat(context, sessionToken)

  var duration: Double? = null
  // Save the lastUpdateTimeValue to have it available for the CLOSED state
  var lastTimeUpdateValue: Double? = null

  var metaData: MetaData? = null // The current metadata that has been sent out to the host app
  var currentPlayerState: VrtPlayerState = VrtPlayerState.None
    private set (value) {
      // State changes that differ only in timestamps or positions are dropped, so a Pause with a
      // new position after another Pause is not re-sent. The field is still updated when no
      // configuration is set, so the change is recorded silently.
      if (!field.isEqualWithoutTimestamp(value)) {
        configuration?.let {
          // Only dispatch player state when it changed
          sendEvent(VrtPlayerEvent.StateUpdated(value, it))
        }
        field = value
      }
    }

  var configuration: AudioConfiguration? = null // Hang on to the configuration to have the correct metadata when needed

  private val mediaControllerCallback = object : MediaControllerCompat.Callback() {

    private var previousPlaybackState = 0

    override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
      super.onPlaybackStateChanged(state)
      // MediaController may repeat the same playback state; only the state code is compared, so a
      // repeat with a new position is ignored too.
      if (state.state == previousPlaybackState) return // Ignore duplicate events
      previousPlaybackState = state.state
      when (state.state) {

        PlaybackStateCompat.STATE_BUFFERING -> {
          currentPlayerState = VrtPlayerState.Buffering(configuration)
        }
        PlaybackStateCompat.STATE_PAUSED -> {
          // For live items the position is wall-clock seconds and there is no duration, since a
          // live stream has no fixed length.
          currentPlayerState = if (player.isCurrentMediaItemLive) VrtPlayerState.Pause(System.currentTimeMillis().millisToSeconds(), null, false)
          else VrtPlayerState.Pause(player.currentPosition.millisToSeconds(), player.duration.millisToSeconds(), false)
        }
        PlaybackStateCompat.STATE_PLAYING -> {
          currentPlayerState = VrtPlayerState.Play(if (!player.isCurrentMediaItemLive) player.duration.millisToSeconds() else null, player.isCurrentMediaItemLive, false)
        }
        // STATE_NONE also arrives during a new load; treating it as a stop would wipe the
        // configuration that loadingStarted just set.
        PlaybackStateCompat.STATE_NONE -> {
          // Don't fire a state when loading or when loading had finished
          when (currentPlayerState) {
            is VrtPlayerState.Loading, is VrtPlayerState.Loaded -> {}
            else -> {
              currentPlayerState = VrtPlayerState.None // Only in this case things have been stopped
              // Clearing the configuration silences every configuration-guarded event until the
              // next load.
              configuration = null
            }
          }
        }
        PlaybackStateCompat.STATE_ERROR -> configuration?.let {
          sendEvent(VrtPlayerEvent.Error("PlaybackError: ${player.playerError}", it, player.playerError))
        }
      }
    }
  }

  private val exoPlayerEventListener = object : Player.Listener {
    // ExoPlayer listeners

    override fun onIsPlayingChanged(isPlaying: Boolean) {
      super.onIsPlayingChanged(isPlaying)
      // isPlaying can turn true several times without false in between; removing first keeps a
      // single 500 ms update loop running.
      if (isPlaying) {
        // Make sure only one is there!
        handler.removeCallbacks(updateTimeRunnable)
        handler.post(updateTimeRunnable)
      } else {
        handler.removeCallbacks(updateTimeRunnable)
      }
    }

    override fun onPositionDiscontinuity(old: Player.PositionInfo, new: Player.PositionInfo, reason: Int) {
      super.onPositionDiscontinuity(old, new, reason)
      if (reason == Player.DISCONTINUITY_REASON_SEEK) {
        configuration?.let {
          // Only user seeks produce SeekEnd; discontinuities from transitions or auto-advance are
          // skipped. The stored duration is sent, not the player's.
          sendEvent(VrtPlayerEvent.Analytics(AnalyticsEvent.SeekEnd(player.currentPosition.millisToSeconds(), duration), it))
        }
      }
    }

    /**
     * Called when the player runs into a [PlaybackException].
     * In this specific case we handle the [PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW] by preparing the player again (which starts from its default position)
     * Other [PlaybackException] are handled in the default way
     */
    override fun onPlayerError(error: PlaybackException) {
      when (error.errorCode) {

        PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW -> {
          // The player fell behind the live window, so restart from the default position
          player.seekToDefaultPosition()
          player.prepare()
        }
        else -> {
          super.onPlayerError(error)
        }
      }
    }
  }

  /**
   * The handler binds to the looper of the thread creating this object, so construction must
   * happen on a thread with a looper.
   */
  private val handler = Handler()
  private val updateTimeRunnable = object : Runnable {
    override fun run() {
      if (player.isPlaying) {
        // Relies on configuration being set while the player is playing; if playback runs after
        // STATE_NONE has cleared it, this throws.
        val timeUpdateEvent = if (player.isCurrentMediaItemLive) VrtPlayerEvent.TimeUpdate(System.currentTimeMillis().millisToSeconds(), null, configuration!!)
        else {
          lastTimeUpdateValue = player.currentPosition.millisToSeconds()
          if (duration != player.duration.millisToSeconds()) {
            // Keep the stored duration in sync with the player
            duration = player.duration.millisToSeconds()
          }
          VrtPlayerEvent.TimeUpdate(player.currentPosition.millisToSeconds(), player.duration.millisToSeconds(), configuration!!)
        }
        sendEvent(timeUpdateEvent)
      }
      // The loop re-posts itself even when not playing and stops only when
      // onIsPlayingChanged(false), loadingStarted or onDestroy removes it.
      handler.postDelayed(this, 500)
    }
  }

  init {
    // Register the media controller to receive the playback state callbacks
    mediaController.registerCallback(mediaControllerCallback)

    this.player.addListener(exoPlayerEventListener)
  }

  //region Event dispatching

  fun setPlayer(newPlayer: Player) {
    // The listener moves with the player so events from the old instance no longer reach this
    // manager.
    player.removeListener(exoPlayerEventListener)
    newPlayer.addListener(exoPlayerEventListener)
    player = newPlayer
  }

  fun loadingStarted(configuration: AudioConfiguration) {
    // A new load while another item is active first sends Closed at position 0.0 for the previous
    // item, unless it was already closed.
    if (this.configuration != null && currentPlayerState !is VrtPlayerState.Closed) { // Make sure to close the previous playback first
      currentPlayerState = VrtPlayerState.Closed(0.0, null, player.isCurrentMediaItemLive)
    }
    handler.removeCallbacks(updateTimeRunnable)
    lastTimeUpdateValue = null
    duration = null
    // The configuration must be set before Loading so the state update is dispatched with the new
    // configuration.
    this.configuration = configuration
    metaData = configuration.metaData
    currentPlayerState = VrtPlayerState.Loading
    // Send metadata along with the loading state so it is available immediately
    sendEvent(VrtPlayerEvent.MetaDataUpdated(configuration.metaData ?: MetaData(), configuration))
  }

  fun mediaInfoLoaded(configuration: AudioConfiguration, mediaInfo: MediaInfo, playWhenReady: Boolean) {
    this.configuration = configuration
    val metaData = configuration.metaData ?: MetaData()
    // Values from the host configuration win; media info only fills missing fields.
    val title = configuration.metaData?.title ?: mediaInfo.title
    val subtitle = configuration.metaData?.subtitle ?: mediaInfo.shortDescription
    val image = configuration.metaData?.image ?: mediaInfo.posterImageUrl
    metaDataUpdated(metaData.copy(title = title, subtitle = subtitle, image = image))
    // The duration is set before Loaded so time and close events use it right away.
    duration = mediaInfo.duration.millisToSeconds()
    currentPlayerState = VrtPlayerState.Loaded(mediaInfo, playWhenReady)
  }

  fun playbackClosed() {
    // Live closes report wall-clock seconds; on-demand closes report the last time update, or 0.0
    // if playback never ticked.
    currentPlayerState =
      if (player.isCurrentMediaItemLive) VrtPlayerState.Closed(System.currentTimeMillis().millisToSeconds(), null, player.isCurrentMediaItemLive)
      else VrtPlayerState.Closed(lastTimeUpdateValue ?: 0.0, duration, player.isCurrentMediaItemLive)
  }

  fun playbackEnded(willAutoPlayNext: Boolean) {
    currentPlayerState = VrtPlayerState.Ended(willAutoPlayNext)
  }

  fun mediaErrorOccurred(exception: MediaServiceException) {
    configuration?.let {
      sendEvent(VrtPlayerEvent.MediaError(exception, it, this))
    }
  }

  fun volumeChanged(isMuted: Boolean, volume: Float) {
    configuration?.let {
      sendEvent(VrtPlayerEvent.VolumeChanged(isMuted, volume, it))
    }
  }

  fun errorOccurred(message: String, exception: Exception? = null) {
    configuration?.let {
      sendEvent(VrtPlayerEvent.Error(message, it, exception))
    }
  }

  fun actionTriggered(action: ActionType) {
    configuration?.let {
      sendEvent(VrtPlayerEvent.Action(action, it))
    }
  }

  fun playlistStateUpdated(playlist: Playlist?) {
    configuration?.let {
      // -1 means no playlist; an empty playlist yields a count of 0.
      val currentIndex = playlist?.indexOfTrack(it) ?: -1
      sendEvent(
        VrtPlayerEvent.PlaylistUpdate(
          playlist?.tracks?.size ?: 0,
          currentIndex,
          playlist?.getNextTrack(it) != null,
          playlist?.getPreviousTrack(it) != null,
          it
        )
      )
    }
  }

  fun metaDataUpdated(newMetaData: MetaData) {
    configuration?.let {
      // Sent only when the metadata actually changes, and only while a configuration is set.
      if (this.metaData != newMetaData) {
        sendEvent(VrtPlayerEvent.MetaDataUpdated(newMetaData, it))
        this.metaData = newMetaData
      }
    }
  }

  fun seekStarted() {
    configuration?.let {
      sendEvent(VrtPlayerEvent.Analytics(AnalyticsEvent.Seeking(player.currentPosition.millisToSeconds(), player.duration.millisToSeconds()), it))
    }
  }
  //endregion

  private fun sendEvent(e: VrtPlayerEvent) {
    VrtAudioPlayer.sendEvent(e)
  }

  override fun retry(configuration: Configuration) {
    if (configuration is AudioConfiguration) {
      // A retry is only possible for audio configurations; other types are ignored.
      mediaController.transportControls.prepareOrPlayFromAudioConfig(configuration, true)
    }
  }

  fun onDestroy() {
    // Closed is emitted before callbacks are unregistered, so the host still receives it.
    currentPlayerState = VrtPlayerState.Closed(if (player.isCurrentMediaItemLive) System.currentTimeMillis().millisToSeconds() else lastTimeUpdateValue
      ?: 0.0, if (player.isCurrentMediaItemLive) null else duration, player.isCurrentMediaItemLive)

    mediaController.unregisterCallback(mediaControllerCallback)
    player.removeListener(exoPlayerEventListener)

    handler.removeCallbacks(updateTimeRunnable)
  }

  /**
   * Returns whether the "state" of the player equals the other state. It ignores timestamps or other values that may vary
   * between 2 events where the state didnt really change.
   */
  private fun VrtPlayerState.isEqualWithoutTimestamp(other: VrtPlayerState): Boolean {
    return when {
      // Closed and Stop compare only duration and liveness; positions and timestamps are ignored.
      this is VrtPlayerState.Closed && other is VrtPlayerState.Closed -> duration == other.duration && isLive == other.isLive
      this is VrtPlayerState.Stop && other is VrtPlayerState.Stop -> duration == other.duration && isLive == other.isLive
      this is VrtPlayerState.Pause && other is VrtPlayerState.Pause -> duration == other.duration && isPlayingAd == other.isPlayingAd
      else -> this == other
    }
  }

}
