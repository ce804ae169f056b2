/*
 * Binds a PlayerUi view to a VrtPlayerController. PlayerUi callbacks become player commands:
 * seeking, play and pause, fullscreen, picture-in-picture, text and audio-description tracks, and
 * mute. Each player event received through handle updates the UI: play state, seek bar and time
 * labels, track buttons, the ad-skip label and the error overlay. refreshState pulls most UI state
 * from the player at once and runs on resume, on Loaded and after updatePlayer. For live streams
 * the seek bar is measured from the start of the seekable range.
 */
package be.zaltator.player.ui

import android.content.Context
import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import be.zaltator.mobile.lib.data.MetaPlaylistItem
import be.zaltator.mobile.lib.data.MetaPlaylistItemType
import be.zaltator.mobile.lib.data.enhancePlaylist
import be.zaltator.player.core.BaseVideoConfiguration
import be.zaltator.player.core.Configuration
import be.zaltator.player.core.EventHandler
import be.zaltator.player.core.PlayerWithAudioDescriptionTracks
import be.zaltator.player.core.PlayerWithTextTracks
import be.zaltator.player.core.UiConfiguration
import be.zaltator.player.core.UiController
import be.zaltator.player.core.VideoActionConfiguration
import be.zaltator.player.core.VrtControllerPlayState
import be.zaltator.player.core.VrtPlayerController
import be.zaltator.player.core.VrtPlayerEvent
import be.zaltator.player.core.VrtPlayerState
import be.zaltator.player.core.VrtVideoPlayerController
import kotlinx.coroutines.CoroutineScope

class VrtPlayerUiController(
        context: Context,
        player: VrtPlayerController,
        lifecycleScope: CoroutineScope,
        uiConfiguration: UiConfiguration = UiConfiguration(),
        videoActionConfiguration: VideoActionConfiguration? = null,
        castButton: PlayerUiCastButton?
) : DefaultLifecycleObserver, EventHandler, UiController {
    /**
     * Replaced by updatePlayer, which also moves the event handler registration; lambdas read it
     * through this@VrtPlayerUiController so they see the current player.
     */
    private var player: VrtPlayerController
    private val uiConfiguration: UiConfiguration

    private val playerUi: PlayerUi
    private val playerErrorView: PlayerErrorView
    /**
     * Set from the Loaded state's enhanced playlist; it is null when the media has no playlist,
     * and then no item is ever active.
     */
    private var metaPlaylist: List<MetaPlaylistItem>? = null
    private var activeMetaPlaylistItem: MetaPlaylistItem? = null
        set(value) {
            when {
                // The update runs only on a change and before the field is assigned. The skip
                // label's seconds are therefore computed once, when an item becomes active, not on
                // every TimeUpdate.
                value != field -> {
                    onMetaPlaylistItemUpdate(value)
                    field = value
                }
            }
        }

    override val view: View
        get() = playerUi

    init {
        this.player = player
        this.uiConfiguration = uiConfiguration

        playerUi = PlayerUi(context, lifecycleScope, videoActionConfiguration)

        // The error overlay fills PlayerUi. A click hides it and reloads the current player's
        // configuration; nothing reloads when the configuration is null.
        playerErrorView = PlayerErrorView(context).apply {
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            setOnClickListener {
                hide()

                val configuration = this@VrtPlayerUiController.player.configuration
                if (configuration != null) {
                    this@VrtPlayerUiController.player.loadSource(
                        config = configuration
                    )
                }
            }
        }

        with(playerUi) {
            onAdSkipButtonClick = ::onAdSkipButtonClick
            onBackwardClick = ::onBackwardClick
            onDoubleTap = ::onDoubleTap
            onForwardClick = ::onForwardClick
            onFullScreenClick = ::onFullScreenClick
            onLiveIndicatorClick = ::onLiveIndicatorClick
            onPlayPauseClick = ::onPlayPauseClick
            // A restart callback from videoActionConfiguration replaces the built-in restart
            // behaviour.
            onRestartClick = videoActionConfiguration?.onRestartClicked ?: ::onRestartClick
            onSeekBarProgressChanged = ::onSeekBarProgressChanged
            onSeekBarStop = ::onSeekBarStop
            onSubtitlesClick = ::onSubtitlesClick
            onAudioDescriptionClick = ::onAudioDescriptionClick
            onPipClick = ::onPipClick
            onMuteUnMuteClick = ::onMuteUnMuteClick

            isFullScreenAllowed = uiConfiguration.allowFullscreen
            isPipAllowed = uiConfiguration.showPipButton
            isMuteButtonAllowed = uiConfiguration.showMuteButton
            showVideoTitleFullscreen = uiConfiguration.showVideoTitleFullscreen
            showVideoTitleInline = uiConfiguration.showVideoTitleInline

            // Title and subtitle come from the configuration at construction; refreshState later
            // refreshes only the title.
            title = this@VrtPlayerUiController.player.configuration?.metaData?.title
            subtitle = this@VrtPlayerUiController.player.configuration?.metaData?.subtitle
            layoutParams = ConstraintLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            addView(playerErrorView)
            inlineMinimalControls = uiConfiguration.inlineMinimalControls
            // The UI receives whole seconds, while seekForward and seekBackward seek by the
            // untruncated configured values.
            backwardAmount = uiConfiguration.seekBackward.toInt()
            forwardAmount = uiConfiguration.seekForward.toInt()
        }
        // A null castButton skips setup entirely, unlike Hidden, which is passed on to PlayerUi.
        if (castButton != null) {
            playerUi.initCastButton(castButton)
        }

        // Registered last, after the UI and callbacks are wired, so events can be rendered from
        // the start.
        this.player.addEventHandler(this)
    }

    /**
     * Only the EventHandler default runs here; destroy is what unregisters the handler and cleans
     * up PlayerUi.
     */
    override fun dispose() {
        super<EventHandler>.dispose()
    }

    private fun isFullscreen(): Boolean = (player as? VrtVideoPlayerController)?.isFullscreen ?: false

    private fun setBackgroundImage(imageUrl: String?) {
        playerUi.backgroundImage = imageUrl
    }

    override fun onResume(owner: LifecycleOwner) {
        refreshState()
    }

    /**
     * Controls hide during ads or on an item explicitly marked not skippable; with no active item
     * the comparison is false. PlayerUi is only written on a change.
     */
    override fun checkHideControlsForAds() {
        val shouldHide = player.isPlayingAd || activeMetaPlaylistItem?.skippable == false
        when {
            playerUi.hideControlsForAds != shouldHide -> playerUi.hideControlsForAds = shouldHide
        }
    }

    /**
     * For live streams a seek outside the seekable range is dropped, e.g. range 100..400, current
     * 390, +30 gives 420, so nothing happens. On-demand targets go to the player as computed, and
     * controls fade out in both cases.
     */
    private fun seekBy(seconds: Double) {
        val targetTime = player.currentTime() + seconds
        if (player.isLivestream) {
            val seekableRange = player.seekableRange()
            if (seekableRange != null) {
                if (targetTime in seekableRange.start..seekableRange.end) {
                    player.setCurrentTime(targetTime)
                }
            }
        } else {
            player.setCurrentTime(targetTime)
        }
        playerUi.fadeOutControls()
    }

    private fun seekForward() {
        // The label shows the accumulated taps, e.g. 3 taps at 10 s reads "+30 sec", while each
        // tap seeks only its own 10 s, so the seeks add up to the same total.
        val numberOfTaps = playerUi.forwardSeekClickCounter.click()
        val seekAmount = uiConfiguration.seekForward
        val totalSeekAmount = seekAmount * numberOfTaps
        playerUi.forwardLabel = "+${totalSeekAmount.toInt()} sec"
        playerUi.fadeInForwardLabel()
        seekBy(seekAmount)
    }

    private fun seekBackward() {
        val numberOfTaps = playerUi.backwardSeekClickCounter.click()
        val seekAmount = -uiConfiguration.seekBackward
        val totalSeekAmount = seekAmount * numberOfTaps
        // seekAmount is negative and unary minus binds after toInt, e.g. -30.0 gives -30, negated
        // to 30, so the label reads "-30 sec".
        playerUi.backwardLabel = "-${-totalSeekAmount.toInt()} sec"
        playerUi.fadeInBackwardLabel()
        seekBy(seekAmount)
    }

    private fun checkPlayState() {
        when {
            player.isPaused -> setPlayState(VrtControllerPlayState.PAUSED)
            else -> setPlayState(VrtControllerPlayState.PLAYING)
        }
    }

    private fun checkCastState() {
        playerUi.isCasting = player.isCast
    }

    private fun checkPlayerSizeState() {
        playerUi.isInPip = (player as? VrtVideoPlayerController)?.isInPip ?: false
        playerUi.isFullScreen = isFullscreen()
    }

    /**
     * PLAYING hides the controls at once, PAUSED shows them, and LOADING and other states only
     * store the state.
     */
    override fun setPlayState(state: VrtControllerPlayState) {
        playerUi.playState = state
        when (state) {
            VrtControllerPlayState.PLAYING -> {
                playerUi.fadeOutControls(0L)
            }
            VrtControllerPlayState.PAUSED -> {
                playerUi.fadeInControls(false)
            }
            else -> Unit
        }
    }

    /**
     * On-demand: the seek bar runs from 0 to the duration in seconds. Live: it spans the seekable
     * window, progress is the offset from the window start, and the label shows the negative time
     * behind the end. Example: range 1000..4600, current 4590 gives max 3600, progress 3590,
     * "-00:10" and the live flag, since under 30 s remain. Progress and label are skipped while
     * the user drags.
     */
    override fun updateTimeAndDuration() {
        val currentTime = player.currentTime()
        val bufferedRange = player.bufferedRange()
        when (player.isLivestream) {
            false -> {
                playerUi.isLiveStream = false
                playerUi.seekBarMax = player.duration.toInt()
                playerUi.seekBarBuffer = bufferedRange?.end?.toInt() ?: 0
                playerUi.durationLabel = DateUtils.formatElapsedTime(player.duration.toLong())
                if (!playerUi.isSeekBarDragging) {
                    playerUi.seekBarProgress = currentTime.toInt()
                    playerUi.currentTimeLabel = "${DateUtils.formatElapsedTime(currentTime.toLong())} "
                }
            }
            else -> {
                playerUi.durationLabel = ""
                playerUi.isLiveStream = true
                val seekableRange = player.seekableRange()
                if (seekableRange != null) {
                    playerUi.seekBarMax = seekableRange.end.toInt() - seekableRange.start.toInt()
                    playerUi.seekBarBuffer = (currentTime - (bufferedRange?.start ?: 0.0)).toInt()
                    if (!playerUi.isSeekBarDragging) {
                        val secondsRemaining = seekableRange.end - currentTime
                        playerUi.seekBarProgress = (currentTime - seekableRange.start).toInt()
                        playerUi.currentTimeLabel = "-${DateUtils.formatElapsedTime(secondsRemaining.toLong())} "
                        playerUi.isLive = secondsRemaining < 30.0
                    }
                }
            }
        }
    }

    /**
     * The label is cleared during ads, when no item is active, or for non-skippable or STANDARD
     * items. Otherwise it shows the type label and the seconds left, with the current time
     * truncated, e.g. end 120 at 95.7 gives 25.
     */
    private fun onMetaPlaylistItemUpdate(metaPlaylistItem: MetaPlaylistItem?) {
        when {
            player.isPlayingAd || metaPlaylistItem == null || !metaPlaylistItem.skippable || metaPlaylistItem.type == MetaPlaylistItemType.STANDARD -> {
                playerUi.adSkipText = null
            }
            else -> {
                val skipInSeconds = metaPlaylistItem.end - player.currentTime().toInt()
                playerUi.adSkipText = "${metaPlaylistItem.type?.label}: $skipInSeconds sec."
            }
        }
    }

    /**
     * Both flags read false for players without text track support.
     */
    private fun checkTextTracks() {
        val hasTextTracks = (player as? PlayerWithTextTracks)
            ?.hasTextTracks()
            ?: false
        playerUi.hasTextTracks = hasTextTracks
        val hasVisibleTextTracks = (player as? PlayerWithTextTracks)
            ?.hasActiveTextTracks()
            ?: false
        playerUi.hasVisibleTextTracks = hasVisibleTextTracks
    }

    /**
     * The same pattern for audio-description tracks; both flags read false when the player does
     * not support them.
     */
    private fun checkAudioDescriptionTracks() {
        val hasTextTracks = (player as? PlayerWithAudioDescriptionTracks)
            ?.hasAudioDescriptionTracks()
            ?: false
        playerUi.hasAudioDescriptionTracks = hasTextTracks
        val hasVisibleTextTracks = (player as? PlayerWithAudioDescriptionTracks)
            ?.hasActiveAudioDescriptionTracks()
            ?: false
        playerUi.hasVisibleAudioDescriptionTracks = hasVisibleTextTracks
    }

    private fun checkMutedState() {
        playerUi.mutedState = player.isMuted
    }

    private fun checkFullScreenState() {
        playerUi.isFullScreen = isFullscreen()
    }

    /**
     * Seeks by the distance to the end of the item under the current time; with no item the delta
     * is 0, so seekBy seeks in place and fades the controls.
     */
    private fun skipTrailer() {
        val metaPlaylistItem = metaPlaylist?.itemAt(player.currentTime())
        val delta = metaPlaylistItem?.end?.minus(player.currentTime()) ?: 0.0
        seekBy(delta)
    }

    /**
     * The old player is unregistered before the new one is registered, so its events no longer
     * reach this UI, and the UI is then refreshed from the new player.
     */
    override fun updatePlayer(player: VrtPlayerController) {
        this.player.removeEventHandler(this)
        this.player = player
        player.addEventHandler(this)
        refreshState()
    }

    override fun destroy() {
        playerUi.cleanUp()
        player.removeEventHandler(this)
    }

    /**
     * Play state and subtitle are not refreshed here; renderState runs last, after every field is
     * set.
     */
    override fun refreshState() {
        playerUi.title = this@VrtPlayerUiController.player.configuration?.metaData?.title
        checkMutedState()
        checkTextTracks()
        checkAudioDescriptionTracks()
        checkFullScreenState()
        checkCastState()
        setBackgroundImage(this@VrtPlayerUiController.player.configuration?.metaData?.image)
        updateTimeAndDuration()
        playerUi.renderState()
    }

    override fun hideAndLock(fade: Boolean) {
        playerUi.hideAndLockControls(fade)
    }

    /**
     * Does nothing when the state is unchanged. Without shouldFade only the flag changes and the
     * controls are left as they are.
     */
    override fun setPlayerUiEnabled(enabled: Boolean, shouldFade: Boolean) {
        if (this.playerUi.isUiEnabled == enabled) return
        playerUi.isUiEnabled = enabled
        if (shouldFade) {
            if (enabled) {
                playerUi.fadeInControls(true)
            } else {
                hideAndLock(true)
            }
        }
    }

    override fun setPlayerUiVisible(visible: Boolean) {
        if (visible) {
            playerUi.fadeInControls(true)
        } else {
            playerUi.fadeOutControls()
        }
    }

    internal fun onAdSkipButtonClick() = skipTrailer()
    internal fun onBackwardClick() = seekBackward()
    /**
     * Ignored while loading; a left tap seeks backward and any other seeks forward, then the
     * controls fade out.
     */
    internal fun onDoubleTap(isLeft: Boolean) {
        if (playerUi.playState != VrtControllerPlayState.LOADING) {
            when (isLeft) {
                true -> seekBackward()
                else -> seekForward()
            }
            playerUi.fadeOutControls()
        }
    }

    internal fun onForwardClick() = seekForward()
    internal fun onFullScreenClick() {
        val playerController = player as? VrtVideoPlayerController
        when {
            // For non-video controllers playerController is null, so neither branch has any
            // effect.
            playerController?.isFullscreen == true -> playerController.exitFullscreen()
            else -> playerController?.goFullscreen()
        }
    }

    internal fun onLiveIndicatorClick() {
        // Jumps to the live edge; does nothing when the player reports no seekable range.
        player.seekableRange()?.end?.let { player.setCurrentTime(it) }
    }

    internal fun onPlayPauseClick() {
        when {
            !player.isPaused -> player.pause()
            else -> player.play()
        }
        // Re-reads the player afterwards instead of assuming the toggle succeeded.
        checkPlayState()
    }

    internal fun onRestartClick() {
        (player.configuration as? BaseVideoConfiguration)?.let {
            val liveStreamProgramStartDateTime = it.playbackConfiguration.liveStreamProgramStartDateTime
            when {
                player.isLivestream && liveStreamProgramStartDateTime != null -> {
                    val controller = player as? VrtVideoPlayerController
                    controller?.updateLiveStartTimestamp(liveStreamProgramStartDateTime) {
                        controller.setCurrentTime(0.0)
                    }
                }
                else -> {
                    player.setCurrentTime(0.0)
                }
            }
        }
    }

    /**
     * Only user drags update the label. Live shows the distance to the window end, e.g. max 3600,
     * progress 3000 gives "-10:00".
     */
    internal fun onSeekBarProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            when (player.isLivestream) {
                false -> {
                    val formattedProgress = DateUtils.formatElapsedTime(progress.toLong())
                    playerUi.currentTimeLabel = formattedProgress
                }
                else -> {
                    val timeToEndOfStream = playerUi.seekBarMax - progress
                    val formattedProgress = DateUtils.formatElapsedTime((timeToEndOfStream.toLong()))
                    playerUi.currentTimeLabel = "-$formattedProgress"
                }
            }
        }
    }

    /**
     * On release the on-demand progress is the absolute time in seconds. For live it is offset by
     * the range start, the reverse of the mapping in updateTimeAndDuration; with no seekable range
     * nothing is seeked.
     */
    internal fun onSeekBarStop(seekBar: SeekBar?) {
        seekBar?.let {
            when (player.isLivestream) {
                false -> {
                    player.setCurrentTime(seekBar.progress.toDouble())
                }
                else -> {
                    val seekableRange = player.seekableRange()
                    if (seekableRange != null) {
                        player.setCurrentTime(seekableRange.start + seekBar.progress)
                    }
                }
            }
        }
    }

    internal fun onSubtitlesClick() {
        (player as? PlayerWithTextTracks)?.toggleTextTracks()
        // The UI flag is flipped locally rather than re-read from the player.
        playerUi.hasVisibleTextTracks = !playerUi.hasVisibleTextTracks
    }

    internal fun onAudioDescriptionClick() {
        (player as? PlayerWithAudioDescriptionTracks)?.toggleAudioDescriptionTracks()
        playerUi.hasVisibleAudioDescriptionTracks = !playerUi.hasVisibleAudioDescriptionTracks
    }

    internal fun onPipClick() {
        (player as? VrtVideoPlayerController)?.run {
            when {
                isInPip -> exitPip()
                else -> enterPiP()
            }
        }
    }

    /**
     * The UI is set directly; a later VolumeChanged event writes the same value again.
     */
    internal fun onMuteUnMuteClick() {
        val muted = !player.isMuted
        player.isMuted = muted
        playerUi.mutedState = muted
    }

    /**
     * Every event reaches the error overlay first, and checkHideControlsForAds runs after every
     * event, whatever branch matched.
     */
    override fun handle(event: VrtPlayerEvent, configuration: Configuration) {
        playerErrorView.reporter.invoke(event)

        if (event is VrtPlayerEvent.SourceChanged) {
            setPlayState(VrtControllerPlayState.PAUSED)
        } else if (event is VrtPlayerEvent.MetaDataUpdated) {
            // The background image follows metadata changes only while casting; otherwise
            // refreshState sets it from the configuration.
            if (player.isCast) {
                setBackgroundImage(event.metaData.image)
            }
        } else if (event is VrtPlayerEvent.AdBreakStart) {
            setPlayState(VrtControllerPlayState.PLAYING)
        } else if (event is VrtPlayerEvent.VolumeChanged) {
            playerUi.mutedState = event.isMuted
        } else if (event is VrtPlayerEvent.StateUpdated) {
            when (val state = event.state) {
                is VrtPlayerState.Loading ->
                    setPlayState(VrtControllerPlayState.LOADING)
                is VrtPlayerState.Buffering -> {
                    // Buffering shows the loading state only while casting.
                    if (player.isCast) {
                        setPlayState(VrtControllerPlayState.LOADING)
                    }
                }
                is VrtPlayerState.Loaded -> {
                    metaPlaylist = state.mediaInfo.playlist?.enhancePlaylist()?.content
                    refreshState()
                }
                is VrtPlayerState.Play -> {
                    setPlayState(VrtControllerPlayState.PLAYING)
                    checkTextTracks()
                    checkAudioDescriptionTracks()
                }
                is VrtPlayerState.Pause -> {
                    setPlayState(VrtControllerPlayState.PAUSED)
                    checkTextTracks()
                    checkAudioDescriptionTracks()
                    // With minimal inline controls a pause shows the controls again in addition to
                    // setPlayState's fade-in.
                    if (uiConfiguration.inlineMinimalControls) {
                        playerUi.fadeInControls(false)
                    }
                }
                else -> {}
            }
        } else if (event is VrtPlayerEvent.TimeUpdate) {
            updateTimeAndDuration()
            // The active item follows the event's time; the setter reacts only when the item
            // changes.
            activeMetaPlaylistItem = metaPlaylist?.itemAt(event.currentTime)
        } else if (event is VrtPlayerEvent.DurationChanged) {
            updateTimeAndDuration()
        } else if (event is VrtPlayerEvent.PresentationModeChanged) {
            // A presentation change can also change the play state, so both are re-read from the
            // player.
            checkPlayState()
            checkPlayerSizeState()
            //Fade in the controls when the presentation mode changes to fullscreen.
            if (isFullscreen()) {
                playerUi.fadeInControls(true)
            }
        }
        checkHideControlsForAds()
    }
}

/**
 * Returns the first item whose half-open range holds the time, or null when none does. E.g. with
 * items 0..30 and 30..60, time 30 falls in the second.
 */
fun List<MetaPlaylistItem>.itemAt(at: Double) = this.firstOrNull{ it.start <= at && at < it.end}
