/*
 * Keeps one active controller for audio playback and swaps it between the local VrtAudioPlayer and
 * a VrtCastPlayerController as cast sessions start, resume, end or fail. Construction registers it
 * as a lifecycle observer and as a cast event handler. loadSource and the session events both pass
 * through updatePlayerController, which picks a controller by the cast manager's connection state.
 * On a swap the old controller is stopped and destroyed before the new one loads, and the playback
 * time is carried across. onResume catches a session that ended while the app was in the
 * background.
 */
package be.zaltator.player.audio

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import be.zaltator.player.audio.ext.lifecycleOwnerOrFail
import be.zaltator.player.audio.model.AudioConfiguration
import be.zaltator.player.casting.VrtCastEvent
import be.zaltator.player.casting.VrtCastEventHandler
import be.zaltator.player.casting.VrtCastManager
import be.zaltator.player.casting.controllers.VrtCastPlayerController
import be.zaltator.player.core.VrtPlayerController

internal class VrtAudioPlayerWithCast(private val context: Context): VrtCastEventHandler, DefaultLifecycleObserver {
    /**
     * Starts as the VrtAudioPlayer object and is replaced only inside the two switch methods.
     */
    var playerController: VrtPlayerController = VrtAudioPlayer
        private set

    /**
     * Null when the active controller has no configuration or one of another type; cast events
     * then change nothing, since there is no source to reload.
     */
    val configuration: AudioConfiguration?
        get() = playerController.configuration as? AudioConfiguration

    init {
        context.lifecycleOwnerOrFail.lifecycle.addObserver(this)
        VrtCastManager.instance.addEventHandler(this)
    }

    fun loadSource(config: AudioConfiguration): VrtPlayerController {
        updatePlayerController(config, null)

        return playerController
    }

    private fun updatePlayerController(config: AudioConfiguration, overrideResumeTime: Double?) {
        when {
            VrtCastManager.instance.isConnected -> switchToCastController(config, overrideResumeTime)
            else -> switchToAudioController(config, overrideResumeTime)
        }
    }

    private fun switchToCastController(config: AudioConfiguration, overrideResumeTime: Double?) {
        // just reload current source
        if (playerController is VrtCastPlayerController) {
            (playerController as VrtCastPlayerController).loadSource(config)
        }
        // switch type and load current source
        else {
            val castPlayerController = VrtCastPlayerController(config)

            // The old controller is shut down before the swap so it does not keep playing beside
            // the new one.
            playerController.stop()
            playerController.destroy()

            playerController = castPlayerController

            // interrupted, change resume time
            val configWithResumeTime = overrideResumeTime?.let {
                // The resume time is in seconds and is truncated before scaling, e.g. 12.7 becomes
                // 12 and then 12000, so fractional seconds are dropped.
                config.copy(chromecastConfig = config.chromecastConfig?.copy(startTime = 1000 * it.toLong()))
            } ?: config

            castPlayerController.loadSource(configWithResumeTime)
        }
    }

    private fun switchToAudioController(config: AudioConfiguration, overrideResumeTime: Double?, forceNoAutoPlay: Boolean = false) {
        // just reload current source
        if (playerController is VrtAudioPlayer) {
            (playerController as VrtAudioPlayer).loadSourceWithContext(context, config, {
                // Runs after the load and seeks to the carried-over time, if there is one; it
                // reads playerController when it runs, not when the load starts.
                overrideResumeTime?.let {
                    playerController.setCurrentTime(it)
                }
            }, forceNoAutoPlay)
        }
        // switch type and load current source
        else {
            // VrtAudioPlayer is a single object, so switching back reuses that same instance and
            // does not create a new player.
            val audioPlayer = VrtAudioPlayer

            playerController.stop()
            playerController.destroy()

            playerController = audioPlayer

            // restore resume time if necessary
            // only set when cast is disconnected/error'd and switches to audio player
            audioPlayer.loadSourceWithContext(context, config, {
                overrideResumeTime?.let {
                    playerController.setCurrentTime(it)
                }
            }, forceNoAutoPlay)
        }
    }

    fun destroy() {
        VrtCastManager.instance.removeEventHandler(this)
        playerController.destroy()
    }

    override fun handle(event: VrtCastEvent) {
        when (event) {
            is VrtCastEvent.SessionStarted -> updatePlayerOnCastSessionChange()
            is VrtCastEvent.SessionResumed -> updatePlayerOnCastSessionChange()

            // switch back to the local audio player
            is VrtCastEvent.SessionEnded -> onCastSessionEnded()
            // A failed start is handled like an ended session: playback returns to the local
            // player.
            VrtCastEvent.SessionStartFailed -> onCastSessionEnded()
            VrtCastEvent.SessionResumeFailed -> {}
            VrtCastEvent.SessionStarting -> {}
            VrtCastEvent.SessionResuming -> {}
            VrtCastEvent.SessionSuspended -> {}
            VrtCastEvent.SessionEnding -> {}

            is VrtCastEvent.RemoteMediaClientMediaInfoUpdated -> {}

            is VrtCastEvent.RemoteMediaClientStateUpdated -> {}

            is VrtCastEvent.ProgressUpdate -> {}
        }
    }

    private fun updatePlayerOnCastSessionChange() {
        // Read before switching, because the current controller is destroyed during the swap.
        val resumeTime = playerController.currentTime()

        configuration?.let {
            updatePlayerController(it, resumeTime)
        }
    }

    /**
     * hasEndedInBackground is passed on as forceNoAutoPlay, so a session found ended on resume
     * reloads the source locally without starting playback.
     */
    private fun onCastSessionEnded(hasEndedInBackground: Boolean = false) {
        val resumeTime = playerController.currentTime()

        configuration?.let {
            switchToAudioController(it, resumeTime, hasEndedInBackground)
        }
    }

    /** Switches back to the audio player when the cast session ended while in the background */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        val castManager = VrtCastManager.instance

        // we might have went into the background while disconnected, check if this is the case
        if (castManager.isDisconnected && playerController is VrtCastPlayerController) {
            onCastSessionEnded(true)
        }
    }

    /**
     * Track navigation applies only to the local player; while casting, this and nextTrack do
     * nothing.
     */
    fun previousTrack() {
        (playerController as? VrtAudioPlayer)?.previousTrack()
    }

    fun nextTrack() {
        (playerController as? VrtAudioPlayer)?.nextTrack()
    }
}
