/*
 * Singleton controller for audio playback that talks to a playback service in two ways. Transport
 * commands (play, pause, stop, seeks, loading) go through a MusicServiceConnection and run only
 * once the connection reports it is ready. Queries and direct setters read or write the running
 * PlayerService instance and fall back to defaults when there is none. setup rebuilds the registry
 * event handlers, and sendEvent fans each event out to both handler sets. loadSource needs the
 * connection to exist already, which loadSourceWithContext or playFromSearch create from a
 * Context.
 */
package be.zaltator.player.audio

import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import androidx.core.os.bundleOf
import androidx.media.MediaBrowserServiceCompat
import be.zaltator.player.audio.model.AudioConfiguration
import be.zaltator.player.audio.model.Playlist
import be.zaltator.player.core.Configuration
import be.zaltator.player.core.EventHandler
import be.zaltator.player.core.EventHandlerFactoryRegistry
import be.zaltator.player.core.MetaData
import be.zaltator.player.core.PlayerRange
import be.zaltator.player.core.Progress
import be.zaltator.player.core.VrtAudioPlayerController
import be.zaltator.player.core.VrtPlayerEvent
import be.zaltator.player.core.VrtPlayerState
import be.zaltator.player.core.VrtResumable
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Timeline

object VrtAudioPlayer: VrtAudioPlayerController, VrtResumable {
    private var musicServiceConnection: MusicServiceConnection? = null

    /**
     * Handlers built from the registry factories; setup replaces this whole set on every call.
     */
    private val eventHandlerFromRegistry: MutableSet<EventHandler> = mutableSetOf()
    /**
     * Handlers added by callers through addEventHandler; setup leaves this set untouched.
     */
    private val eventHandlersInternal: MutableSet<EventHandler> = mutableSetOf()

    fun setup(context: Context) {
        if (EventHandlerFactoryRegistry.factories.isEmpty()) {
        }
        // Dispose previous event handlers
        eventHandlerFromRegistry.forEach {
            it.dispose()
        }
        eventHandlerFromRegistry.clear()
        // Create new event handlers
        EventHandlerFactoryRegistry.factories.forEach {
            val eventHandler = it.create(context.applicationContext, this)
            eventHandlerFromRegistry.add(eventHandler)
        }
    }

    interface MediaBrowserDelegate {
        fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): MediaBrowserServiceCompat.BrowserRoot?
        suspend fun onLoadChildren(parentId: String): List<MediaBrowserCompat.MediaItem>?
        suspend fun playlistForMediaId(mediaId: String) : Playlist?
        suspend fun configForMediaId(mediaId: String) : AudioConfiguration?
        suspend fun idAndConfigForSearch(query: String): Pair<String, AudioConfiguration>?
    }
    var mediaBrowserDelegate: MediaBrowserDelegate? = null

    private fun initMusicServiceConnection(context: Context) {
        // Locking on the singleton stops two threads from each creating a connection; only the
        // first call builds it, and Contexts passed later are ignored.
        synchronized(this) {
            if (musicServiceConnection == null) {
                musicServiceConnection = MusicServiceConnection(
                        context.applicationContext,
                        ComponentName(context.applicationContext, PlayerService::class.java)
                )
            }
        }
    }

    /**
     * A non-null context creates the connection if needed; a null context relies on an existing
     * one, and if none exists the block never runs, so the command is silently dropped. The block
     * is also skipped when the readiness callback reports false.
     */
    private fun afterInit(context: Context?, block: ((MusicServiceConnection) -> Unit)) {
        if (context != null) {
            initMusicServiceConnection(context)
        }

        musicServiceConnection?.whenReady { musicServiceConnection, ready ->
            if (ready) {
                block(musicServiceConnection)
            }
        }
    }

    fun playFromSearch(context: Context, query: String) {
        afterInit(context) {
            it.transportControls?.playFromSearch(query, null)
        }
    }

    override val configuration: Configuration?
        get() = PlayerService.instance?.configuration

    override fun play() {
        // The running service is passed as the Context, so commands work only while it exists or a
        // connection was created earlier.
        afterInit(PlayerService.instance) {
            val transportControls = it.transportControls
            transportControls?.play()
        }
    }

    override fun pause() {
        afterInit(PlayerService.instance) {
            val transportControls = it.transportControls
            transportControls?.pause()
        }
    }

    override fun nextTrack() {
        // Track skipping bypasses the connection and calls the service directly; it does nothing
        // when no service is running.
        PlayerService.instance?.nextTrack();
    }
    override fun previousTrack() {
        PlayerService.instance?.previousTrack();
    }

    override fun stop() {
        afterInit(PlayerService.instance) {
            val transportControls = it.transportControls
            transportControls?.stop()
        }
    }

    override val isPaused: Boolean
        get() {
            // With no service or player this reports paused, so togglePlayPause then calls play.
            val isPlaying = PlayerService.instance?.currentPlayer?.isPlaying == true
            return !isPlaying
        }

    override val duration: Double
        get() {
            val durationMs = PlayerService.instance?.currentPlayer?.duration
            // Milliseconds become seconds, e.g. 185000 gives 185.0; a missing player or unknown
            // duration gives 0.0.
            return if (durationMs == null || durationMs == C.TIME_UNSET) 0.0 else durationMs / 1000.0
        }

    override fun bufferedRange(): PlayerRange? {
        return null
    }

    override fun seekableRange(): PlayerRange? {
        (PlayerService.instance?.currentPlayer)?.let { player ->
            player.currentTimeline?.let { exoPlayerTimeline ->
                if (exoPlayerTimeline.windowCount > 0) {
                    // Only the first window is inspected; a window starting at 1000 ms and lasting
                    // 60000 ms yields the range 1.0 to 61.0 seconds.
                    val window = exoPlayerTimeline.getWindow(0, Timeline.Window())
                    if (window.isSeekable) {
                        return PlayerRange(
                            window.windowStartTimeMs / 1000.0,
                            (window.windowStartTimeMs + window.durationMs) / 1000.0
                        )
                    }
                }
            }
        }
        return null
    }

    override fun togglePlayPause() {
        if (isPaused) {
            play()
        } else {
            pause()
        }
    }

    override fun currentTime(): Double {
        // Position in milliseconds becomes seconds, e.g. 2500 gives 2.5, or 0.0 without a player.
        return PlayerService.instance?.currentPlayer?.currentPosition?.div(1000.0) ?: 0.0
    }

    override fun setCurrentTime(newCurrentTime: Double) {
        afterInit(PlayerService.instance) {
            // The seek travels as a custom session command carrying the target in seconds as a
            // Double; the service side performs it.
            it.sendCommand(
                "be.zaltator.audio.service.command.seekTo", bundleOf(
                    "be.zaltator.audio.service.extra.seconds" to newCurrentTime
                )
            )
        }
    }

    override val isLivestream: Boolean
        get() = PlayerService.instance?.isLive() ?: false

    override val isPlayingAd: Boolean
        get() = (PlayerService.instance?.currentPlayer?.isPlayingAd ?: false)

    override var isMuted: Boolean
        get() = (PlayerService.instance?.isMuted ?: false)
        set(newValue) {
            // Unmuting sets full volume rather than restoring the volume set before muting.
            PlayerService.instance?.volume = if (newValue) 0.0f else 1.0f
        }

    override val bitrate: Int
        get() {
            // Read from the player's video format; 0 when no format is available.
            return PlayerService.instance?.currentPlayer?.videoFormat?.bitrate ?: 0
        }
    override val bandwidth: Int?
        get() {
            // Falls back to 0, so this nullable property never actually returns null.
            return PlayerService.instance?.currentPlayer?.videoFormat?.averageBitrate ?: 0
        }

    override val isCast: Boolean
        get() = false

    override fun destroy() {
        // Only stops playback; handlers and the service connection stay in place.
        stop()
    }

    override fun seekBy(time: Double) {
        afterInit(PlayerService.instance) {
            it.sendCommand(
                "be.zaltator.audio.service.command.seekBy", bundleOf(
                    "be.zaltator.audio.service.extra.seconds" to time
                )
            )
        }
    }

    fun seekToEnd() {
        afterInit(PlayerService.instance) {
            it.sendCommand("be.zaltator.audio.service.command.seekToEnd")
        }
    }

    // ----- Event handling -----
    override fun addEventHandler(handler: EventHandler) {
        eventHandlersInternal.add(handler)
    }

    override fun removeEventHandler(handler: EventHandler) {
        eventHandlersInternal.remove(handler)
    }

    fun sendEvent(event: VrtPlayerEvent) {
        // Caller-added handlers receive each event before registry handlers, and each handler is
        // given the event's own configuration.
        eventHandlersInternal.forEach {
            it.handle(event, event.configuration)
        }
        eventHandlerFromRegistry.forEach {
            it.handle(event, event.configuration)
        }
    }
    // ---- Playlist API ----

    fun setPlaylist(playlist: Playlist, autoPlayNextTrack: Boolean) {
        PlayerService.instance?.setPlaylist(playlist, autoPlayNextTrack);
    }

    fun clearPlaylist() {
        PlayerService.instance?.clearPlaylist();
    }

    fun getMetaData(): MetaData? { return PlayerService.instance?.metaData; }

    fun getCurrentPlayerState() : VrtPlayerState? { return PlayerService.instance?.currentPlayerState; }

    var autoPlayNextTrack: Boolean?
        get() = PlayerService.instance?.autoPlayNextTrack
        set(newValue) {
            // Assigning null is ignored and keeps the service's current value.
            newValue?.let {
                PlayerService.instance?.autoPlayNextTrack = newValue
            }
        }

    override var playbackSpeed: Double
        get() {
            // Reports normal speed 1.0 when no service is running.
            return PlayerService.instance?.playbackSpeed?.toDouble() ?: 1.0
        }
        set(newValue) {
            PlayerService.instance?.playbackSpeed = newValue.toFloat()
        }

    override var volume: Float
        get() {
            return PlayerService.instance?.volume ?: 1.0f
        }
        set(newValue) {
            PlayerService.instance?.volume = newValue
        }

    fun loadSourceWithContext(context: Context, config: AudioConfiguration, afterInitPlayer: (() -> Unit)? = null, forceNoAutoPlay: Boolean = false) {
        // The connection is created here, so afterInitPlayer runs after it is ready and before
        // loadSource, which requires it.
        afterInit(context) {
            afterInitPlayer?.invoke()
            loadSource(config, forceNoAutoPlay)
        }
    }

    override fun resumeWithProgress(progress: Progress) {
        afterInit(PlayerService.instance) {
            // Livestreams are not resumed at a position; the check runs when the block executes,
            // not when resume is requested.
            if (!isLivestream) {
                setCurrentTime(progress.time)
            }
        }
    }

    override fun loadSource(config: Configuration, forceNoAutoPlay: Boolean) {
        // Precondition: the connection must already exist, or loading throws instead of queuing.
        musicServiceConnection?: throw Exception("Cannot load source: MusicServiceConnection is null. Call 'loadSourceWithContext' to initialize the MusicServiceConnection.")

        val audioConfig = config as? AudioConfiguration
        if (audioConfig == null) {
            throw Exception("Incorrect audio configuration: $config")
        }

        // Before the new source replaces the current one, handlers get a Stop state with the
        // current position, duration and live flag.
        sendStopEventOnLoad()

        afterInit(PlayerService.instance) {
            val transportControls = it.transportControls
            transportControls?.prepareOrPlayFromAudioConfig(
                audioConfig,
                if (forceNoAutoPlay) {
                    false
                } else {
                    audioConfig.autoPlay
                }
            )
        }
    }

    private fun sendStopEventOnLoad() {
        if (needsStopEventOnLoad()) {
            configuration?.let { config ->
                sendEvent(
                    VrtPlayerEvent.StateUpdated(
                        VrtPlayerState.Stop(currentTime(), duration, isLivestream),
                        config
                    )
                )
            }
        }
    }

    private fun needsStopEventOnLoad() : Boolean {
        // No state means nothing was playing, and Ended or Closed are already final, so only other
        // states need a Stop event.
        return when (PlayerService.instance?.currentPlayerState) {
            null -> false
            is VrtPlayerState.Ended, is VrtPlayerState.Closed -> false
            else -> true
        }
    }
}
