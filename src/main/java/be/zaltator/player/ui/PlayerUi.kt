/*
 * Builds a video player control overlay as a ConstraintLayout that inflates its views, forwards
 * their clicks to optional callback properties, and redraws itself from a set of state properties.
 * Most state setters store the value and then call one or more private render functions;
 * renderState redraws everything and runs once at construction. Showing and hiding the controls
 * goes through a single cancellable fadeJob in lifecycleScope, which touches, seek-bar drags and
 * casting changes all restart or cancel. Taps on the background are counted to tell a single tap
 * from a double tap. Pending fades must be stopped with cleanUp.
 */
package be.zaltator.player.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import be.zaltator.player.core.VideoActionConfiguration
import be.zaltator.player.core.VrtControllerPlayState
import be.zaltator.player.ui.databinding.PlayerUiBinding
import be.zaltator.player.ui.elements.DSIcon
import be.zaltator.player.ui.ext.fadeIn
import be.zaltator.player.ui.ext.fadeOut
import be.zaltator.player.ui.utils.ChainedClickCounter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The layout takes player state from setters, reports user actions through the PlayerUIListener
 * callbacks, and runs its timed fades in the lifecycleScope passed in. A non-null
 * videoActionConfiguration gives the initial restart callback.
 */
class PlayerUi(
    context: Context,
    private val lifecycleScope: CoroutineScope,
    videoActionConfiguration: VideoActionConfiguration?
) : ConstraintLayout(context), PlayerUIListener {
    companion object {
        /**
         * Milliseconds the controls stay visible after the last interaction before fading out.
         */
        const val FADE_OUT_DELAY = 3000L
        /**
         * Length in milliseconds of every fade-in and fade-out animation started here.
         */
        const val FADE_DURATION = 200L
        /**
         * Window in milliseconds for counting two background taps as a double tap; a single tap
         * also uses it as its shortened fade-out delay.
         */
        const val DOUBLE_TAP_DELAY = 250L
        /**
         * Milliseconds a forward or backward label stays shown before it fades, and the window of
         * the two seek click counters.
         */
        const val SEEK_TEXT_FADE_DELAY = 1000L
    }

    /**
     * Inflated with this layout as the parent, so the bound views live directly inside this
     * ConstraintLayout.
     */
    private val viewBinding = PlayerUiBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Pending delayed fade-out of the controls; every new schedule cancels the previous one, so at
     * most one is active.
     */
    private var fadeJob: Job? = null
    private var forwardTextFadeJob: Job? = null
    private var backwardTextFadeJob: Job? = null
    /**
     * Counts background taps; onInterceptTouchEvent adds a tap when the controls were hidden, and
     * onBackgroundClick reads and resets it.
     */
    private val doubleTapClickCounter = ChainedClickCounter(DOUBLE_TAP_DELAY)
    val backwardSeekClickCounter = ChainedClickCounter(SEEK_TEXT_FADE_DELAY)
    val forwardSeekClickCounter = ChainedClickCounter(SEEK_TEXT_FADE_DELAY)

    // callbacks
    init {
        // Each listener reads its callback property when the click happens, so callbacks assigned
        // after construction still take effect, and a null callback makes the click do nothing.
        viewBinding.playPauseLarge.setOnClickListener { onPlayPauseClick?.invoke() }
        viewBinding.fullScreenButton.setOnClickListener { onFullScreenClick?.invoke() }
        viewBinding.restartButton.setOnClickListener { onRestartClick?.invoke() }
        viewBinding.subtitlesButton.setOnClickListener { onSubtitlesClick?.invoke() }
        viewBinding.audioDescriptionButton.setOnClickListener { onAudioDescriptionClick?.invoke() }
        viewBinding.liveButton.setOnClickListener { onLiveIndicatorClick?.invoke() }
        viewBinding.forward.setOnClickListener { onForwardClick?.invoke() }
        viewBinding.backward.setOnClickListener { onBackwardClick?.invoke() }
        viewBinding.adSkipButton.setOnClickListener { onAdSkipButtonClick?.invoke() }
        // The background uses a raw touch listener instead of a click listener, so tap counting
        // happens in onBackgroundTouch.
        viewBinding.background.setOnTouchListener(::onBackgroundTouch)
        viewBinding.pipButton.setOnClickListener { onPipClick?.invoke() }
        viewBinding.muteUnmuteButton.setOnClickListener { onMuteUnMuteClick?.invoke() }
    }

    override var onPlayPauseClick: (() -> Unit)? = null
    override var onFullScreenClick: (() -> Unit)? = null
    /**
     * Defaults to the restart action from the configuration; it stays null when no configuration
     * is given.
     */
    override var onRestartClick: (() -> Unit)? =
        videoActionConfiguration?.onRestartClicked
    override var onSubtitlesClick: (() -> Unit)? = null
    override var onAudioDescriptionClick: (() -> Unit)? = null
    override var onLiveIndicatorClick: (() -> Unit)? = null
    override var onForwardClick: (() -> Unit)? = null
    override var onBackwardClick: (() -> Unit)? = null
    override var onAdSkipButtonClick: (() -> Unit)? = null
    override var onDoubleTap: ((isLeft: Boolean) -> Unit)? = null
    override var onSeekBarProgressChanged: ((SeekBar?, Int, Boolean) -> Unit)? = null
    override var onSeekBarStop: ((SeekBar?) -> Unit)? = null
    override var onPipClick: (() -> Unit)? = null
    override var onMuteUnMuteClick: (() -> Unit)? = null
    /**
     * When false, touches no longer bring the controls back into view.
     */

    var isUiEnabled = true

    private var isDefaultCastButton = false

    fun initCastButton(castButton: PlayerUiCastButton) {
        // Worked out before the minimal-controls early return, so it is false whenever minimal
        // controls apply; renderControlsVisibility reads it later to decide whether the media
        // route button comes back.
        isDefaultCastButton = castButton is PlayerUiCastButton.Default && !minimalControls
        // In minimal mode no cast control is shown at all, whichever cast button variant was
        // passed.
        if (minimalControls) {
            viewBinding.topRightUiSlot.isVisible = false
            viewBinding.mediaRouteButton.isVisible = false
            return
        }

        if (castButton is PlayerUiCastButton.Hidden) {
            viewBinding.topRightUiSlot.isVisible = false
            viewBinding.mediaRouteButton.isVisible = false
        } else if (castButton is PlayerUiCastButton.Default) {
            viewBinding.topRightUiSlot.isVisible = true
            viewBinding.mediaRouteButton.isVisible = true
            // The default variant configures the built-in media route button.
            castButton.setup(viewBinding.mediaRouteButton)
        } else if (castButton is PlayerUiCastButton.Custom) {
            viewBinding.topRightUiSlot.isVisible = true
            viewBinding.mediaRouteButton.isVisible = false
            // A custom variant puts its own view into the top-right slot and keeps the built-in
            // button hidden.
            viewBinding.topRightUiSlot.addView(castButton.view)
        }
    }

    var seekBarMax: Int
        get() = viewBinding.seekBar.max
        set(value) { viewBinding.seekBar.max = value }

    var seekBarProgress: Int
        get() = viewBinding.seekBar.progress
        set(value) {
            viewBinding.seekBar.progress = value
        }

    var seekBarBuffer: Int
        get() = viewBinding.seekBar.secondaryProgress
        set(value) {
            viewBinding.seekBar.secondaryProgress = value
        }

    var currentTimeLabel: CharSequence
        get() = viewBinding.currentTimeText.text
        set(value) {
            viewBinding.currentTimeText.text = value
        }

    var durationLabel: CharSequence
        get() = viewBinding.durationTimeText.text
        set(value) {
            viewBinding.durationTimeText.text = value
        }

    /**
     * Each assignment redraws the play/pause and loading views at once.
     */
    var playState = VrtControllerPlayState.LOADING
        set(value) {
            field = value
            renderPlayPauseState(value)
        }

    var mutedState = false
        set(value) {
            field = value
            renderMuteUnMuteButton(value)
        }

    /**
     * Starting a drag cancels any pending fade so the controls stay up while the user scrubs;
     * onStopTrackingTouch clears this flag and schedules a new fade.
     */
    var isSeekBarDragging = false
        set(value) {
            field = value
            if (value) {
                fadeJob?.cancel()
            }
        }

    /**
     * Only switches the live dot's enabled state; visibility of the live controls depends on
     * isLiveStream.
     */
    var isLive = false
        set(value) {
            field = value
            viewBinding.liveIndicatorDot.isEnabled = value
        }

    /**
     * Only toggles the live indicator here; the time labels and live button follow this flag on
     * the next renderControlsVisibility call.
     */
    var isLiveStream = false
        set(value) {
            field = value
            viewBinding.liveIndicator.isVisible = value
        }

    /**
     * Acts only on a real change. Starting to cast shows the controls with no timed fade; stopping
     * shows them and schedules the usual fade-out. renderState then shows the cast text and
     * background image and hides the pip and fullscreen buttons.
     */
    var isCasting = false
        set(value) {
            val oldValue = field
            field = value

            if (oldValue != value) {
                fadeInControls(!value)

                renderState()
            }
        }

    var isInPip = false
        set(value) {
            field = value
            renderPipState(value)
        }

    var isPipAllowed = true
        set(value) {
            field = value
            renderPipState(isInPip)
        }

    var isMuteButtonAllowed = true
        set(value) {
            field = value
            renderMuteUnMuteButton(mutedState)
        }

    /**
     * Also calls renderState because minimalControls depends on this flag, so entering or leaving
     * fullscreen can switch the whole control set.
     */
    var isFullScreen = false
        set(value) {
            field = value

            renderFullScreenState(isFullScreen)
            renderState()
        }

    var isFullScreenAllowed = true
        set(value) {
            field = value
            renderFullScreenState(isFullScreen)
        }

    /**
     * When true, renderControlsVisibility treats the player as showing an ad: the seek row and
     * skip buttons are hidden, the background is hidden and the play/pause button gets the circle
     * backdrop.
     */
    var hideControlsForAds = true
        set(value) {
            field = value
            renderControlsVisibility(value)
            renderBackdrop(value)
        }

    /**
     * Visibility comes from hasTextTracks and the active state from hasVisibleTextTracks, so both
     * setters redraw with the pair.
     */
    var hasTextTracks: Boolean = false
        set(value) {
            field = value
            renderSubtitlesButton(value, hasVisibleTextTracks)
        }

    var hasVisibleTextTracks: Boolean = false
        set(value) {
            field = value
            renderSubtitlesButton(hasTextTracks, value)
        }

    /**
     * Same pairing as the subtitle flags: availability decides visibility, selection decides the
     * active state.
     */
    var hasAudioDescriptionTracks: Boolean = false
        set(value) {
            field = value
            renderAudioDescriptionButton(value, hasVisibleAudioDescriptionTracks)
        }

    var hasVisibleAudioDescriptionTracks: Boolean = false
        set(value) {
            field = value
            renderAudioDescriptionButton(hasAudioDescriptionTracks, value)
        }

    var title: String?
        get() = viewBinding.videoTitle.text.toString()
        set(value) {
            // A null title is shown as empty text.
            viewBinding.videoTitle.text = value ?: ""
        }

    var subtitle: String?
        get() = viewBinding.videoSubtitle.text.toString()
        set(value) {
            viewBinding.videoSubtitle.text = value ?: ""
        }

    /**
     * Plain fields without render calls; they take effect the next time renderFullScreenState
     * runs.
     */
    var showVideoTitleInline: Boolean = false

    var showVideoTitleFullscreen: Boolean = false

    /**
     * A null or empty text hides both the skip button and its label; any other text is shown and
     * also used as the content description.
     */
    var adSkipText: String? = null
        set(value) {
            field = value
            if (value.isNullOrEmpty()) {
                viewBinding.adSkipButton.isVisible = false
                viewBinding.adSkipText.isVisible = false
            } else {
                viewBinding.adSkipText.text = value
                viewBinding.adSkipText.contentDescription = value
                viewBinding.adSkipButton.isVisible = true
                viewBinding.adSkipText.isVisible = true
            }
        }

    /**
     * Has no render call of its own; the change shows after the next renderState or isFullScreen
     * assignment.
     */
    var inlineMinimalControls: Boolean = false

    /**
     * Minimal controls apply only inline. Example: inline minimal on and not fullscreen gives
     * true; entering fullscreen gives false and the full control set comes back.
     */
    private val minimalControls: Boolean
        get() = inlineMinimalControls && !isFullScreen

    var forwardAmount = 10
        set(value) {
            field = value

            // Only 10, 15 and 30 seconds have dedicated icons; for example 20 falls back to the
            // generic skip icon, while the content description still states 20.
            viewBinding.forward.icon = when (value) {
                10 -> DSIcon.SkipForward10
                15 -> DSIcon.SkipForward15
                30 -> DSIcon.SkipForward30
                else -> DSIcon.SkipForward
            }
            viewBinding.forward.contentDescription =
                context.getString(R.string.accessibility_forward, value.toString())
        }

    var backwardAmount = 10
        set(value) {
            field = value

            // Same icon choice as forwardAmount, using the backward icon set.
            viewBinding.backward.icon = when (value) {
                10 -> DSIcon.SkipBackward10
                15 -> DSIcon.SkipBackward15
                30 -> DSIcon.SkipBackward30
                else -> DSIcon.SkipBackward
            }
            viewBinding.backward.contentDescription =
                context.getString(R.string.accessibility_backward, value.toString())
        }

    var forwardLabel: CharSequence
        get() = viewBinding.forward.label
        set(value) {
            viewBinding.forward.label = value
        }

    var backwardLabel: CharSequence
        get() = viewBinding.backward.label
        set(value) {
            viewBinding.backward.label = value
        }

    var backgroundImage: String?
        get() = viewBinding.backgroundImg.currentUri?.toString()
        set(value) {
            // The image is only visible while casting, as renderBackgroundImage decides.
            viewBinding.backgroundImg.load(value)
        }

    /**
     * Initialise seekbar and render the initial state
     */
    init {
        // Kotlin runs property initializers and init blocks in source order, so this block comes
        // after all state declarations and renderState reads their initialized defaults.
        if (isCasting) {
            viewBinding.container.isVisible = true
            viewBinding.container.alpha = 1f
        }
        initSeekBar()
        // Setters do not run for initial values, so this first full render makes the views match
        // the defaults.
        renderState()
    }

    private fun renderCastTextOverlay() {
        viewBinding.castText.isVisible = isCasting
    }

    private fun initSeekBar() {
        // Horizontal padding from the dimension resource is applied on both sides of the seek bar,
        // with none vertically.
        val seekBarSpaceHorizontal = resources.getDimensionPixelSize(R.dimen.player_video_controls_progressbar_space_horizontal)
        viewBinding.seekBar.setPadding(seekBarSpaceHorizontal, 0, seekBarSpaceHorizontal, 0)
        viewBinding.seekBar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Every progress change is forwarded, including programmatic ones; fromUser lets
                // the receiver tell them apart.
                onSeekBarProgressChanged?.invoke(seekBar, progress, fromUser)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                isSeekBarDragging = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // The stop callback runs first, then dragging is cleared and a fresh fade-out is
                // scheduled.
                onSeekBarStop?.invoke(seekBar)

                isSeekBarDragging = false
                fadeOutControls()
            }
        })
    }

    /**
     * Redraws every part from the current fields. Subtitle and audio description buttons are
     * redrawn here as well, because renderControlsVisibility only refreshes them when controls are
     * shown.
     */
    fun renderState() {
        renderCastTextOverlay()
        renderPlayPauseState(playState)
        renderControlsVisibility(hideControlsForAds)
        renderSubtitlesButton(hasTextTracks, hasVisibleTextTracks)
        renderAudioDescriptionButton(hasAudioDescriptionTracks, hasVisibleAudioDescriptionTracks)
        renderFullScreenState(isFullScreen)
        renderBackgroundImage()
        renderMuteUnMuteButton(mutedState)
        renderPipState(isInPip)
        renderBackdrop(hideControlsForAds)
    }

    private fun renderMuteUnMuteButton(mutedState: Boolean) {
        // Visibility depends only on isMuteButtonAllowed; a muted player gets the Volume icon and
        // an unmuted one VolumeActive.
        viewBinding.muteUnmuteButton.isVisible = isMuteButtonAllowed
        viewBinding.muteUnmuteButton.icon =
            if (mutedState) DSIcon.Volume else DSIcon.VolumeActive
    }

    private fun renderControlsVisibility(isAdPlaying: Boolean) {
        // Ad mode and minimal controls hide the same group of seek, skip and cast controls.
        if (isAdPlaying || minimalControls) {
            viewBinding.seekBar.isVisible = false
            viewBinding.backward.isVisible = false
            viewBinding.forward.isVisible = false
            viewBinding.restartButton.isVisible = false
            viewBinding.liveButton.isVisible = false
            viewBinding.mediaRouteButton.isVisible = false
            viewBinding.currentTimeText.isVisible = false
            viewBinding.seekBarRightContainer.isVisible = false
        } else {
            viewBinding.seekBar.isVisible = true
            viewBinding.backward.isVisible = true
            viewBinding.forward.isVisible = true
            viewBinding.restartButton.isVisible = true
            viewBinding.liveButton.isVisible = true
            // Only a default cast button returns with the other controls; hidden and custom
            // variants keep it hidden.
            viewBinding.mediaRouteButton.isVisible = isDefaultCastButton
            // Live streams hide both time labels and show the live button instead.
            viewBinding.currentTimeText.isVisible = !isLiveStream
            viewBinding.durationTimeText.isVisible = !isLiveStream
            viewBinding.liveButton.isVisible = isLiveStream
            viewBinding.seekBarRightContainer.isVisible = true

            renderSubtitlesButton(hasTextTracks, hasVisibleTextTracks)
            renderAudioDescriptionButton(hasAudioDescriptionTracks, hasVisibleAudioDescriptionTracks)
        }
    }

    private fun renderPlayPauseState(playState: VrtControllerPlayState) {
        // INVISIBLE rather than GONE keeps the layout space of these views while hidden in minimal
        // mode.
        if (minimalControls) {
            viewBinding.playPauseLarge.visibility = View.INVISIBLE
            viewBinding.loadingIndicator.visibility = View.INVISIBLE
            return
        }

        // Loading shows only the spinner; playing and paused show the button with the pause or
        // play icon and matching description. Other states leave the views as they are.
        when (playState) {
            VrtControllerPlayState.LOADING -> {
                viewBinding.playPauseLarge.visibility = View.INVISIBLE
                viewBinding.loadingIndicator.visibility = View.VISIBLE
            }

            VrtControllerPlayState.PLAYING -> {
                viewBinding.loadingIndicator.visibility = View.INVISIBLE
                viewBinding.playPauseLarge.visibility = View.VISIBLE
                viewBinding.playPauseLarge.contentDescription =
                    resources.getString(R.string.accessibility_pause)
                viewBinding.playPauseLargeIcon.let {
                    it.icon = DSIcon.PlayPauseActive
                }
            }

            VrtControllerPlayState.PAUSED -> {
                viewBinding.loadingIndicator.visibility = View.INVISIBLE
                viewBinding.playPauseLarge.visibility = View.VISIBLE
                viewBinding.playPauseLarge.contentDescription =
                    resources.getString(R.string.accessibility_play)
                viewBinding.playPauseLargeIcon.let {
                    it.icon = DSIcon.PlayPause
                    val accessibilityDescription = resources.getString(R.string.accessibility_play)
                }
            }

            else -> {}
        }
    }

    private fun renderBackdrop(isAdPlaying: Boolean) {
        // While ads are treated as playing, the touch background is hidden, so its tap handling
        // stops until this flag turns false.
        viewBinding.background.isVisible = !isAdPlaying

        viewBinding.playPauseLarge.setBackgroundResource(
            if (isAdPlaying) {
                R.drawable.circle_backdrop
            } else {
                R.drawable.play_pause_button_background
            }
        )
    }

    private fun renderBackgroundImage() {
        // The background image is shown only while casting.
        viewBinding.backgroundImg.isVisible = isCasting
    }

    private fun renderSubtitlesButton(hasTextTracks: Boolean, isTextTracksSelected: Boolean) {
        viewBinding.subtitlesButton.active = isTextTracksSelected
        viewBinding.subtitlesButton.isVisible = hasTextTracks
        viewBinding.subtitlesButton.contentDescription =
            resources.getString(
                when (isTextTracksSelected) {
                    true -> R.string.accessibility_subtitles_active
                    else -> R.string.accessibility_subtitles
                }
            )
    }

    private fun renderAudioDescriptionButton(
        hasAudioDescription: Boolean,
        isAudioDescriptionSelected: Boolean
    ) {
        viewBinding.audioDescriptionButton.active = isAudioDescriptionSelected
        viewBinding.audioDescriptionButton.isVisible = hasAudioDescription
        viewBinding.audioDescriptionButton.contentDescription =
            when (isAudioDescriptionSelected) {
                true -> resources.getString(R.string.accessibility_audiodescription_active)
                else -> resources.getString(R.string.accessibility_audiodescription)
            }
    }

    private fun renderPipState(isInPip: Boolean) {
        // The pip button is hidden whenever pip is not allowed or the player is casting.
        if (!isPipAllowed || isCasting) {
            viewBinding.pipButton.isVisible = false
        } else {
            viewBinding.pipButton.isVisible = true
            viewBinding.pipButton.active = isInPip
            viewBinding.pipButton.contentDescription =
                resources.getString(
                    when (isInPip) {
                        true -> R.string.accessibility_pip_active
                        else -> R.string.accessibility_pip
                    }
                )
            viewBinding.pipButton.icon =
                when (isInPip) {
                    true -> DSIcon.PictureInPictureActive
                    else -> DSIcon.PictureInPicture
                }
        }
    }

    private fun renderFullScreenState(isFullScreen: Boolean) {
        // If fullscreen is disallowed, casting or minimal, the titles are always hidden; the
        // fullscreen button is hidden only outside minimal mode, and its active state is still
        // kept in sync.
        if (!isFullScreenAllowed || isCasting || minimalControls) {
            if (!minimalControls) {
                viewBinding.fullScreenButton.isVisible = false
            }
            viewBinding.videoTitle.isVisible = false
            viewBinding.videoSubtitle.isVisible = false
            viewBinding.fullScreenButton.active = isFullScreen
        } else {
            viewBinding.fullScreenButton.isVisible = true
            viewBinding.fullScreenButton.active = isFullScreen
            viewBinding.fullScreenButton.contentDescription =
                resources.getString(
                    when (isFullScreen) {
                        true -> R.string.accessibility_fullscreen_active
                        else -> R.string.accessibility_fullscreen
                    }
                )
            // Restart and live labels are shown only in fullscreen; inline they get a null label.
            viewBinding.restartButton.setLabel(
                if (isFullScreen)
                    resources.getString(R.string.restart)
                else
                    null)
            viewBinding.liveButton.setLabel(
                if (isFullScreen) resources.getString(R.string.live) else null)
            if (isFullScreen) {
                viewBinding.videoTitle.isVisible = showVideoTitleFullscreen
                viewBinding.videoSubtitle.isVisible = showVideoTitleFullscreen
            } else {
                // Inline, the title shows only when enabled and non-empty, and the subtitle never
                // shows.
                viewBinding.videoTitle.isVisible =
                    showVideoTitleInline && !title.isNullOrEmpty()
                viewBinding.videoSubtitle.isVisible = false
            }
        }
    }

    /**
     * Clearing isUiEnabled stops onInterceptTouchEvent from bringing the controls back until
     * fadeInControls is called.
     */
    fun hideAndLockControls(fade: Boolean) {
        isUiEnabled = false
        if (fade) {
            viewBinding.container.fadeOut(FADE_DURATION, true)
        } else {
            viewBinding.container.isVisible = false
        }
    }

    /**
     * Re-enables touches, cancels any pending fade and fades the container in; when fadeOutAfter
     * is true, a fresh fade-out is scheduled for FADE_OUT_DELAY.
     */
    fun fadeInControls(fadeOutAfter: Boolean) {
        isUiEnabled = true

        fadeJob?.cancel()
        viewBinding.container.fadeIn(FADE_DURATION)

        if (fadeOutAfter) {
            fadeOutControls()
        }
    }

    /**
     * Replaces any pending fade with a new one after fadeOutDelay milliseconds. The casting check
     * runs when the coroutine starts, so controls never auto-hide while casting.
     */
    fun fadeOutControls(fadeOutDelay: Long = FADE_OUT_DELAY) {
        fadeJob?.cancel()
        fadeJob = lifecycleScope.launch {
            if (isCasting) return@launch
            delay(fadeOutDelay)
            viewBinding.container.fadeOut(FADE_DURATION)
        }
    }

    /**
     * Shows the forward label and keeps the job returned for its delayed fade, so the next call
     * and cleanUp can reach it.
     */
    fun fadeInForwardLabel() {
        viewBinding.forward.fadeInLabel(FADE_DURATION)
        forwardTextFadeJob = viewBinding.forward.getFadeOutJobLabel(
            FADE_DURATION,
            SEEK_TEXT_FADE_DELAY,
            forwardTextFadeJob
        )
    }

    /**
     * Same as fadeInForwardLabel, for the backward label and its own job.
     */
    fun fadeInBackwardLabel() {
        viewBinding.backward.fadeInLabel(FADE_DURATION)
        backwardTextFadeJob = viewBinding.backward.getFadeOutJobLabel(
            FADE_DURATION,
            SEEK_TEXT_FADE_DELAY,
            backwardTextFadeJob
        )
    }

    private fun onBackgroundClick() {
        val clickCount = doubleTapClickCounter.click()

        // A count above one means a double tap: the counter is reset and the callback gets whether
        // the touch was on the left half. Example: width 1080 and x 300 gives 300 < 540, so true.
        if (clickCount > 1) {
            doubleTapClickCounter.reset()
            onDoubleTap?.invoke(lastTouchedPositionX < viewBinding.background.width / 2)
        } else {
            // A single tap shortens the fade-out to DOUBLE_TAP_DELAY, so the controls hide quickly
            // unless a second tap follows.
            fadeOutControls(DOUBLE_TAP_DELAY)
        }
    }

    /**
     * Runs before child views see the event, so the touch x is recorded before onBackgroundTouch
     * reads it, and every touch while enabled shows the controls and restarts the fade-out timer.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (isUiEnabled) {
            val isVisible = viewBinding.container.alpha > 0

            lastTouchedPositionX = ev.x
            // A press that reveals hidden controls already counts as the first tap, so one more
            // tap can make a double tap.
            if (ev.action == MotionEvent.ACTION_DOWN && !isVisible) {
                doubleTapClickCounter.click()
            }

            viewBinding.container.fadeIn(FADE_DURATION)
            fadeOutControls()

            if (!hideControlsForAds) {
                // Outside ad mode, a touch on hidden controls is intercepted, so it only reveals
                // them and does not press a button underneath.
                return !isVisible
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Horizontal position of the most recent intercepted touch, used to pick the side of a double
     * tap.
     */
    private var lastTouchedPositionX: Float = 0.0f
    private fun onBackgroundTouch(view: View?, event: MotionEvent?): Boolean {
        // Handle double tap detection
        onBackgroundClick()

        // Returns false so the touch is not consumed.
        return false
    }

    /**
     * Cancels the controls fade and both label fade jobs still running in lifecycleScope.
     */
    fun cleanUp() {
        fadeJob?.cancel()
        forwardTextFadeJob?.cancel()
        backwardTextFadeJob?.cancel()
    }
}
