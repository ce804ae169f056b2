/*
 * Runs audio playback as a media browser service: an ExoPlayer wrapped in a media session, with a
 * notification, playlist handling and persistence. Clients use transport controls.
 * prepareOrPlayFromAudioConfig packs an AudioConfiguration into the extras, and
 * MediaSessionConnector hands it to VrtPlaybackPreparer. startWithConfig then resolves it through
 * playbackPreparer into a MediaItem built by buildMediaItem and loads it into the player. Player
 * and notification listener callbacks move the service in and out of the foreground, which also
 * starts and stops now-on-air polling. Coroutine work runs on mainScope, which onDestroy cancels.
 */
package be.zaltator.player.audio

import android.support.v4.media.session.MediaControllerCompat
import androidx.core.os.bundleOf
import be.zaltator.mobile.lib.data.MediaInfo
import be.zaltator.mobile.lib.data.TargetUrl
import be.zaltator.player.audio.model.AudioConfiguration
import be.zaltator.player.core.ActionType
import be.zaltator.player.core.PreferredStreamType
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import android.app.ForegroundServiceStartNotAllowedException
import android.app.Notification
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.ResultReceiver
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.media.MediaBrowserServiceCompat
import be.zaltator.mobile.lib.data.MediaServiceException
import be.zaltator.player.audio.ext.getCustomActionProviders
import be.zaltator.player.audio.ext.getLaunchActivityIntent
import be.zaltator.player.audio.helper.EventManager
import be.zaltator.player.audio.helper.NetworkRetryManager
import be.zaltator.player.audio.helper.NowOnAirManager
import be.zaltator.player.audio.helper.Storage
import be.zaltator.player.audio.helper.VrtAudioNotificationManager
import be.zaltator.player.audio.model.Playlist
import be.zaltator.player.core.MetaData
import be.zaltator.player.core.VrtPlayerState
import be.zaltator.player.core.isLive
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.drm.DefaultDrmSessionManagerProvider
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Returns the tag attached by buildMediaItem. It is null when there is no current item, the item
 * has no local configuration, or its tag is some other type.
 */
fun Player.getCurrentMediaItemTag(): MediaItemTag? = currentMediaItem?.localConfiguration?.tag as? MediaItemTag

/**
 * Bundle key shared by prepareOrPlayFromAudioConfig, which writes the configuration, and
 * onPrepareFromMediaId, which reads it back as a Parcelable.
 */
private const val EXTRA_CONFIG = "be.zaltator.audio.service.extra.AudioConfig"

/**
 * Tries to play or prepare the audio player based on an AudioConfiguration
 */
fun MediaControllerCompat.TransportControls.prepareOrPlayFromAudioConfig(
    configuration: AudioConfiguration,
    playWhenReady: Boolean
) {
    // Create a bundle
    val extras = bundleOf(EXTRA_CONFIG to configuration)

    // Try to play the file
    if (playWhenReady) {
        // The raw media URI doubles as the media id, but onPrepareFromMediaId uses the
        // configuration in the extras before it tries to resolve this id.
        playFromMediaId(configuration.mediaUri.rawUri, extras)
    } else {
        prepareFromMediaId(configuration.mediaUri.rawUri, extras)
    }
}

/**
 * Creates a Media3/ExoPlayer MediaItem based on the MediaInfo object.
 * The target urls are sorted by the preferred stream type and the first
 * non-blank one is used.
 *
 * @param mediaInfo - the playable information object which has basic and
 *                    detailed information about the object which we would
 *                    like to try and play.
 * @return A MediaItem object which can be added to ExoPlayer or Media3.
 */
fun buildMediaItem(
    mediaInfo: MediaInfo,
    configuration: AudioConfiguration,
    preferDownloadableUrl: Boolean = false
): MediaItem {
    // The comparator is picked by the preferred stream type, and the target URLs are sorted with
    // it. The first non-blank URL wins; if every URL is blank, first throws
    // NoSuchElementException. The when covers every enum value, so a new stream type stops
    // compiling here until it is handled.
    val firstTargetUrl: TargetUrl = when (configuration.preferredStreamType) {
        PreferredStreamType.HLS -> TargetUrl.hlsFirstComparator
        PreferredStreamType.MPEG_DASH -> TargetUrl.mpegDashFirstComparator
    }.let { mediaInfo.targetUrls.sortedWith(it).first { it.url.isNotBlank() } }

    // Falls back to the chosen target URL when downloadUrls is null or empty; the result is only
    // used when preferDownloadableUrl is true.
    val downloadableUrl: String = mediaInfo.downloadUrls?.firstOrNull()?.url ?: firstTargetUrl.url

    // setVrtDrm adds a DRM configuration only when mediaInfo.drm is non-null, so unprotected media
    // get none.
    return MediaItem.Builder()
        // An identifier for this media item.
        .setMediaId(configuration.downloadId)
        // Set the Uri
        .setUri(if (preferDownloadableUrl) downloadableUrl else firstTargetUrl.url)
        // and set the tag to be the configuration & the mediaInfo
        .setTag(
            MediaItemTag(
                configuration,
                mediaInfo
            )
        )
        // Configure it to be 25000ms behind live
        .setLiveConfiguration(
            MediaItem.LiveConfiguration.Builder()
                .setTargetOffsetMs(25000L)
                .build()
        )
        // Create a new media item last.
        .setVrtDrm(mediaInfo.drm).build()
}

class PlayerService : MediaBrowserServiceCompat() {

    /**
     * With a SupervisorJob, one failed child coroutine does not cancel the others. Cancelling it
     * in onDestroy ends all pending loads and browser replies.
     */
    private val mainJob = SupervisorJob()
    private val mainScope = CoroutineScope(Dispatchers.Main + mainJob)

    private lateinit var mediaSession: MediaSessionCompat
    internal lateinit var mediaSessionConnector: MediaSessionConnector

    /**
     * Every write also starts polling (true) or stops it (false) on the current NowOnAirManager,
     * if there is one; startWithConfig can also start polling directly.
     */
    private var isForegroundService = false
        set(value) {
            field = value
            if (value) {
                nowOnAirManager?.startPolling()
            } else {
                nowOnAirManager?.stopPolling()
            }
        }

    private var networkRetryManager: NetworkRetryManager? = null

    internal lateinit var notificationManager: VrtAudioNotificationManager

    /**
     * Resolved on first use: the application object when it implements VrtAudioPlaybackPreparer,
     * otherwise a DefaultVrtAudioPlaybackPreparer.
     */
    private val playbackPreparer: VrtAudioPlaybackPreparer by lazy { getVrtAudioPlaybackPreparer() }

    internal lateinit var vrtQueueNavigator: VrtQueueNavigator

    internal lateinit var eventManager: EventManager

    /**
     * These three read through eventManager, so touching them before onCreate assigns it throws
     * the lateinit exception.
     */
    val configuration: AudioConfiguration?
        get() = eventManager.configuration

    val currentPlayerState: VrtPlayerState
        get() = eventManager.currentPlayerState

    val metaData: MetaData?
        get() = eventManager.metaData

    internal var nowOnAirManager: NowOnAirManager? = null
    internal var currentMediaInfo: MediaInfo? = null
    /**
     * Resume position in milliseconds for the next non-live item; startWithConfig reads it once
     * and then resets it to 0.
     */
    internal var previousPlayerPositionBeforeSwitch: Long = 0

    internal var playlist: Playlist? = null
    /**
     * Only consulted when playback ends: when it is true and the playlist has a next track, the
     * service moves on by itself.
     */
    internal var autoPlayNextTrack = false

    private lateinit var storage: Storage

    /**
     * True when either the player reports the current item as live or the loaded MediaInfo does; a
     * null MediaInfo counts as not live.
     */
    fun isLive(): Boolean {
        return currentPlayer.isCurrentMediaItemLive || currentMediaInfo?.isLive() ?: false
    }

    /**
     * Mute is modelled as a volume of exactly 0f, the same value ACTION_MUTE sets.
     */
    val isMuted: Boolean
        get() = currentPlayer.volume == 0f

    /**
     * Built on first access, which happens during onCreate. Deferring it is needed because the
     * builder needs the service as a context. It also registers exoPlayerEventListener, a property
     * declared further down that is only initialized once construction finishes.
     */
    internal val currentPlayer: ExoPlayer by lazy {
        ExoPlayer.Builder(this)
            .setMediaSourceFactory(
                DefaultMediaSourceFactory(
                    playbackPreparer.getExoDataSourceFactory(this@PlayerService)
                ).setDrmSessionManagerProvider(DefaultDrmSessionManagerProvider())
            )
            .build()
            .apply {
                // The second argument makes ExoPlayer manage audio focus itself.
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setContentType(0)
                        .setUsage(C.USAGE_MEDIA)
                        .build(),
                    true
                )
                // Pauses playback when output becomes noisy, such as when headphones are
                // unplugged.
                setHandleAudioBecomingNoisy(true)
                addListener(exoPlayerEventListener)
                // Holds wake and Wi-Fi locks so streaming continues with the screen off.
                setWakeMode(C.WAKE_MODE_NETWORK)
            }
    }

    var volume: Float
        get() = currentPlayer.volume
        set(value) {
            currentPlayer.volume = value
        }

    var playbackSpeed: Float
        get() = currentPlayer.playbackParameters.speed
        set(value) {
            // Only the speed changes; the current pitch is carried over.
            currentPlayer.playbackParameters = PlaybackParameters(
                value,
                currentPlayer.playbackParameters.pitch
            )
        }

    override fun onCreate() {
        super.onCreate()
        // Cleared again in onDestroy, so instance is only non-null while this service exists.
        instance = this
        val sessionActivityPendingIntent = getLaunchActivityIntent()

        mediaSession = MediaSessionCompat(this, "MusicService").apply {
            //Set the PendingIntent which holds the activity to be launched to the media controller's session activity.
            setSessionActivity(sessionActivityPendingIntent)
            // Enable callbacks from MediaButtons and TransportControls
            isActive = true
            // Always reserve space for the next/previous buttons
            val extras = Bundle()
            // These extras ask controllers to keep the skip buttons' slots even when those actions
            // are unavailable.
            extras.putBoolean(
                "android.media.playback.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_NEXT",
                true
            )
            extras.putBoolean(
                "android.media.playback.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_PREVIOUS",
                true
            )
            setExtras(extras)
        }
        // Browser clients can only connect once the service has published its session token.
        sessionToken = mediaSession.sessionToken

        //Initialize managers
        notificationManager = VrtAudioNotificationManager(
            this,
            mediaSession.sessionToken,
            PlayerNotificationListener()
        )

        //Setup bundle media session (handles play/pause etc.)
        mediaSessionConnector = MediaSessionConnector(mediaSession).also { connector ->

            vrtQueueNavigator = VrtPlayerQueueNavigator(
                this,
                mediaSession,
                connector,
                mainScope
            )

            // Avoids pushing metadata to the session when it has not changed.
            connector.setMetadataDeduplicationEnabled(true)

            // Play and prepare requests arriving on the session go to VrtPlaybackPreparer, which
            // drives startWithConfig.
            connector.setPlaybackPreparer(VrtPlaybackPreparer())

            connector.setQueueNavigator(vrtQueueNavigator)

            connector.setPlayer(currentPlayer)
        }

        // Showing the notification lets PlayerNotificationListener promote the service to the
        // foreground once an ongoing notification is posted.
        notificationManager.showNotificationForPlayer(currentPlayer)

        eventManager = EventManager(
            this,
            currentPlayer,
            mediaSession.sessionToken
        )

        // The state is passed as a lambda so the retry manager always reads the latest value from
        // eventManager rather than a snapshot.
        networkRetryManager = NetworkRetryManager(
            player = currentPlayer,
            playerState = { currentPlayerState },
            context = this
        )

        storage = Storage(applicationContext)

        // Actions queued through runOnCreate run once, after every manager is set up, and are then
        // dropped; actions queued later wait for the next onCreate.
        onCreateActions.forEach { it(this) }
        onCreateActions.clear()
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        // A removed task whose component name contains "pip" in any letter case is ignored,
        // leaving playback and the service as they are.
        if ("${rootIntent.component}".lowercase().contains("pip")) {
            return
        }
        // The configuration is saved before any stop so that onPrepare can restore it later.
        saveLastAudioConfigToStorage()
        if (configuration?.stopPlaybackOnAppClose == true) {
            currentPlayer.stop()
            currentPlayer.clearMediaItems()
        }
        // A foreground service keeps running after its task is removed; otherwise the service
        // stops itself.
        if (!isForegroundService) {
            stopSelf()
        }
        super.onTaskRemoved(rootIntent)
    }

    override fun onDestroy() {
        // Teardown order matters. Polling stops before the manager is dropped, and mainJob is
        // cancelled before the player is released. The listener is removed before release so no
        // further callbacks reach this service.
        nowOnAirManager?.stopPolling()
        nowOnAirManager = null
        currentMediaInfo = null
        eventManager.onDestroy()
        networkRetryManager?.onDestroy()
        networkRetryManager = null
        mediaSession.isActive = false
        mediaSession.release()
        mainJob.cancel()
        notificationManager.hideNotification()
        currentPlayer.removeListener(exoPlayerEventListener)
        currentPlayer.release()
        instance = null
        super.onDestroy()
    }

    /**
     * Pushes the playlist to eventManager and the queue navigator. Next and previous notification
     * actions are enabled only when the playlist has a track on that side of audioConfiguration;
     * with no configuration, both are off.
     */
    private fun notifyPlaylistUpdateToManagers(
        playlist: Playlist?,
        audioConfiguration: AudioConfiguration?
    ) {
        eventManager.playlistStateUpdated(playlist)
        vrtQueueNavigator.setPlaylist(playlist, audioConfiguration)
        if (audioConfiguration != null) {
            notificationManager.updateNextPrevious(
                hasPrevious = playlist?.getPreviousTrack(audioConfiguration) != null,
                hasNext = playlist?.getNextTrack(audioConfiguration) != null
            )
        } else {
            notificationManager.updateNextPrevious(false, false)
        }
    }

    private fun saveLastAudioConfigToStorage() {
        // Persistence only happens on API 30 (R) and newer; on older versions nothing is saved,
        // and nothing is saved without a configuration either.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            configuration?.let {
                storage.saveAudioConfiguration(it)
            }
        }
    }

    /**
     * Passing null with false clears the stored playlist; the same API 30 gate applies.
     */
    private fun savePlaylistToStorage(playlist: Playlist?, autoPlayNextTrack: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            storage.savePlaylist(playlist, autoPlayNextTrack)
        }
    }

    /**
     * Removes duplicate tracks by raw media URI, keeping the first of each: tracks A, B and C,
     * where C shares A's URI, become A and B. It returns true after storing and announcing the
     * result. An empty playlist only clears the stored copy and returns false, leaving the
     * in-memory playlist unchanged.
     */
    fun setPlaylist(playlist: Playlist, autoPlayNextTrack: Boolean): Boolean {
        if (playlist.tracks.isNotEmpty()) {
            val uniqueMediaUri = mutableSetOf<String>()
            val uniqueTracks = mutableListOf<AudioConfiguration>()
            for (track in playlist.tracks) {
                val isUnique = uniqueMediaUri.add(track.mediaUri.rawUri)
                if (isUnique) {
                    uniqueTracks.add(track)
                }
            }

            val uniquePlaylist =
                Playlist(uniqueTracks) // Replace tracks with filtered unique tracks
            this.playlist = uniquePlaylist
            this.autoPlayNextTrack = autoPlayNextTrack

            // Next and previous availability is computed against the track currently loaded, if
            // any.
            notifyPlaylistUpdateToManagers(uniquePlaylist, configuration)
            savePlaylistToStorage(uniquePlaylist, autoPlayNextTrack)
            return true
        } else {
            savePlaylistToStorage(null, false)
        }
        return false
    }

    fun clearPlaylist() {
        playlist = null
        autoPlayNextTrack = false
        savePlaylistToStorage(null, false)
        notifyPlaylistUpdateToManagers(null, configuration)
    }

    fun nextTrack() {
        // Copied to a local so the null check holds on a mutable property. The method returns
        // quietly when there is no configuration or no next track. Otherwise the request goes
        // through the session's transport controls, so it takes the same prepare path as any
        // client and starts playing.
        val playlist = playlist
        configuration?.let { track ->
            val nextTrack = playlist?.getNextTrack(track) ?: return
            eventManager.actionTriggered(ActionType.NextTrack)
            val transportControls = mediaSession.controller.transportControls
            transportControls.prepareOrPlayFromAudioConfig(nextTrack, true)
        }
    }

    fun previousTrack() {
        // Mirrors nextTrack in the other direction; nothing happens at the first track or when no
        // configuration is loaded.
        val playlist = playlist
        configuration?.let { track ->
            val previousTrack = playlist?.getPreviousTrack(track) ?: return
            eventManager.actionTriggered(ActionType.PreviousTrack)
            val transportControls = mediaSession.controller.transportControls
            transportControls.prepareOrPlayFromAudioConfig(previousTrack, true)
        }
    }

    override fun onLoadChildren(
        parentId: String,
        result: Result<List<MediaBrowserCompat.MediaItem>>
    ) {
        // detach lets the result be sent later from the coroutine, and it must be called before
        // onLoadChildren returns. A missing delegate or a null answer yields an empty list.
        result.detach()
        mainScope.launch {
            val browserDelegate = VrtAudioPlayer.mediaBrowserDelegate
            if (browserDelegate == null) {
                result.sendResult(listOf())
            } else {
                result.sendResult(browserDelegate.onLoadChildren(parentId) ?: listOf())
            }
        }
    }

    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): BrowserRoot? {
        // Without a delegate, or when it returns null, clients get an "empty" root rather than
        // null, so they can still connect.
        return VrtAudioPlayer.mediaBrowserDelegate?.onGetRoot(
            clientPackageName,
            clientUid,
            rootHints
        ) ?: BrowserRoot("empty", Bundle.EMPTY)
    }

    /**
     * Receives play and prepare requests from MediaSessionConnector; for the play variants,
     * playWhenReady arrives as true.
     */
    inner class VrtPlaybackPreparer : MediaSessionConnector.PlaybackPreparer {

        override fun getSupportedPrepareActions(): Long {
            // Search actions are only advertised when a browser delegate exists to resolve
            // queries.
            return if (VrtAudioPlayer.mediaBrowserDelegate != null) {
                //MediaBrowser supports onPlayFromMediaId, onPrepareFromMediaId, onPlayFromSearch, onPrepareFromSearch
                PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or
                        PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID or
                        PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH or
                        PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH
            } else {
                PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or
                        PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID
            }
        }

        override fun onPrepareFromMediaId(mediaId: String, playWhenReady: Boolean, extras: Bundle?) {
            mainScope.launch {
                val config: AudioConfiguration

                val audioConfig =
                    extras?.getParcelable<AudioConfiguration>(EXTRA_CONFIG)
                // An explicit config in the extras wins and leaves the playlist alone. Otherwise
                // the delegate must resolve the id, or nothing is prepared.
                if (audioConfig != null) {
                    config = audioConfig
                } else {
                    val browserDelegate =
                        VrtAudioPlayer.mediaBrowserDelegate
                            ?: return@launch
                    val configFromId = browserDelegate.configForMediaId(mediaId)
                        ?: return@launch
                    config = configFromId

                    val playlist =
                        VrtAudioPlayer.mediaBrowserDelegate?.playlistForMediaId(mediaId)
                            ?: Playlist(emptyList())
                    // Uses the delegate's playlist for this id, or an empty one when it has none;
                    // an empty playlist leaves the current in-memory playlist in place.
                    setPlaylist(playlist, true)
                }

                startWithConfig(config, playWhenReady)
            }
        }

        /**
         * Loads one configuration into the player. It announces loading, resolves MediaInfo and
         * MediaItem through playbackPreparer, and replaces any now-on-air poller. It then replaces
         * the player's item and sets notification and custom actions from
         * config.allowedPlayerActions. It launches its own coroutine, so callers return before
         * loading happens, and failures are reported to eventManager instead of thrown.
         */
        private fun startWithConfig(config: AudioConfiguration, playWhenReady: Boolean) {
            mainScope.launch {
                eventManager.loadingStarted(config)
                notifyPlaylistUpdateToManagers(playlist, config)
                try {
                    val (mediaInfo, mediaItem) = playbackPreparer.getPlaybackInfo(
                        applicationContext,
                        config
                    )

                    // Stored before the player changes so that isLive() can use it.
                    currentMediaInfo = mediaInfo
                    eventManager.mediaInfoLoaded(config, mediaInfo, playWhenReady)

                    // The old poller belongs to the previous item; it is stopped and dropped
                    // before a new one may be created below.
                    nowOnAirManager?.stopPolling()
                    nowOnAirManager = null

                    vrtQueueNavigator.setCurrentAudioConfig(config)

                    // playWhenReady is set before stop and clear, so once prepare runs, the new
                    // item starts or stays paused as asked.
                    currentPlayer.playWhenReady = playWhenReady
                    currentPlayer.stop()
                    currentPlayer.clearMediaItems()

                    // Live items get no start position, so the player picks its default live
                    // position.
                    if (mediaInfo.isLive()) {
                        currentPlayer.setMediaItem(mediaItem)
                    } else {
                        // The saved position is clamped to at least 0 and truncated to whole
                        // seconds: 12345 ms becomes 12000 ms, and -500 ms becomes 0.
                        val mediaItemStartPosition =
                            previousPlayerPositionBeforeSwitch.coerceAtLeast(0) / 1000 * 1000
                        currentPlayer.setMediaItem(mediaItem, mediaItemStartPosition)
                    }
                    // Reset so the saved position is only reused once.
                    previousPlayerPositionBeforeSwitch = 0L
                    currentPlayer.prepare()

                    // Only configurations with a liveConfiguration get a now-on-air poller.
                    if (config.liveConfiguration != null) {
                        // Errors thrown inside the poller's coroutines are logged, stop the
                        // polling and are reported to eventManager.
                        val coroutineExceptionHandler =
                            object :
                                AbstractCoroutineContextElement(CoroutineExceptionHandler),
                                CoroutineExceptionHandler {
                                override fun handleException(
                                    context: CoroutineContext,
                                    exception: Throwable
                                ) {
                                    Log.e(
                                        "NowOnAirManager",
                                        "Caught $exception: ${exception.localizedMessage}"
                                    )
                                    nowOnAirManager?.stopPolling()
                                    eventManager.errorOccurred(
                                        "Error occurred during live audio",
                                        Exception(exception)
                                    )
                                }
                            }
                        // Each metadata update goes to the queue navigator, refreshes the session
                        // queue and reaches eventManager.
                        nowOnAirManager = NowOnAirManager(
                            context = this@PlayerService,
                            player = currentPlayer,
                            config = config,
                            exceptionHandler = coroutineExceptionHandler
                        ) { data ->
                            vrtQueueNavigator.updateMetadata(data)
                            mediaSessionConnector.invalidateMediaSessionQueue()
                            //Updated with new metadata so update context
                            eventManager.metaDataUpdated(data)
                        }
                        nowOnAirManager?.startPolling()
                    }

                    notificationManager.updateNotificationActions(config.allowedPlayerActions)
                    //Set custom playback actions to allow interaction to next/previous or forward
                    mediaSessionConnector.setCustomActionProviders(
                        *getCustomActionProviders(
                            config.allowedPlayerActions,
                            this@PlayerService,
                            eventManager
                        )
                    )
                } catch (e: MediaServiceException) {
                    // MediaServiceException is caught first so it gets its own media error report;
                    // IOException and any other exception fall through to generic error reports.
                    eventManager.mediaErrorOccurred(e)
                } catch (e: IOException) {
                    eventManager.errorOccurred("IOException: ${e.message}", e)
                } catch (e: Exception) {
                    eventManager.errorOccurred("Exception loading mediaInfo: ${e.message}", e)
                }
            }
        }

        /**
         * Resolves the query to a media id and configuration; nothing happens when there is no
         * delegate or no match. Loading is started before the playlist for that id is set.
         */
        override fun onPrepareFromSearch(query: String, playWhenReady: Boolean, extras: Bundle?) {
            mainScope.launch {
                val next = VrtAudioPlayer.mediaBrowserDelegate?.idAndConfigForSearch(query)
                    ?: return@launch
                val mediaId = next.first
                startWithConfig(next.second, playWhenReady)

                val playlist =
                    VrtAudioPlayer.mediaBrowserDelegate?.playlistForMediaId(mediaId)
                        ?: Playlist(emptyList())
                setPlaylist(playlist, true)
            }
        }

        //Dont support onPrepareFromUri
        override fun onPrepareFromUri(uri: Uri, playWhenReady: Boolean, extras: Bundle?) {}

        /**
         * A plain prepare restores the last saved configuration and, if one was stored, its
         * playlist with its auto-play flag; with no saved configuration it does nothing.
         */
        override fun onPrepare(playWhenReady: Boolean) {
            val config = storage.loadLastAudioConfiguration()
            if (config != null) {
                startWithConfig(config, playWhenReady)

                val playlist = storage.loadLastPlaylist()
                if (playlist.first != null) {
                    setPlaylist(playlist.first!!, playlist.second)
                }
            }
        }

        /**
         * Handles this service's own commands and returns false for any other command, marking it
         * as unhandled.
         */
        override fun onCommand(
            player: Player,
            command: String,
            extras: Bundle?,
            cb: ResultReceiver?
        ): Boolean {
            when (command) {
                ACTION_MUTE -> {
                    // Mute only writes when the volume is above 0, and un-mute restores 1f rather
                    // than the previous level.
                    if (player.volume > 0f) {
                        player.volume = 0f
                    }
                    return true
                }
                ACTION_UN_MUTE -> {
                    if (player.volume == 0f) {
                        player.volume = 1f
                    }
                    return true
                }
                ACTION_SEEK_BY -> {
                    // EXTRA_SECONDS is a signed number of seconds, turned into milliseconds; a
                    // missing key or a null bundle reads as 0. The target is clamped to the
                    // duration when it is known and never goes below 0: at 60000 ms with -15.5 s,
                    // the seek goes to 44500 ms.
                    val seconds = extras?.getDouble(EXTRA_SECONDS)?.times(1000) ?: 0.0
                    var nextPosition = player.currentPosition + seconds.toLong()
                    val duration = player.duration
                    if (duration != C.TIME_UNSET) {
                        nextPosition = nextPosition.coerceAtMost(duration)
                    }
                    nextPosition = nextPosition.coerceAtLeast(0)
                    eventManager.seekStarted()
                    player.seekTo(player.currentMediaItemIndex, nextPosition)
                    return true
                }
                ACTION_SEEK_TO_END -> {
                    eventManager.seekStarted()
                    // Live streams jump to the default live position; other media seek to their
                    // duration.
                    if (isLive()) {
                        player.seekToDefaultPosition()
                    } else {
                        player.seekTo(player.duration)
                    }
                    return true
                }
                ACTION_SEEK_TO -> {
                    // Absolute seek given in seconds and converted to milliseconds: 90.5 becomes
                    // 90500 ms.
                    val seconds = extras?.getDouble(EXTRA_SECONDS)?.times(1000) ?: 0.0
                    eventManager.seekStarted()
                    player.seekTo(player.currentMediaItemIndex, seconds.toLong())
                    return true
                }
            }
            return false
        }
    }

    private val exoPlayerEventListener = object : Player.Listener {

        // When playback is no longer wanted, the service leaves the foreground but keeps its
        // notification (false), and that also stops polling. When playback is wanted again, the
        // notification is shown.
        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            super.onPlayWhenReadyChanged(playWhenReady, reason)
            if (!playWhenReady) {
                // Make sure the service is not in foreground.
                stopForeground(false)
                isForegroundService = false
            } else {
                notificationManager.showNotificationForPlayer(currentPlayer)
            }
        }

        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            super.onMediaItemTransition(mediaItem, reason)
            (mediaItem?.localConfiguration?.tag as? MediaItemTag)?.audioConfiguration?.allowedPlayerActions?.let {
                notificationManager.updateNotificationActions(it)
            }
        }

        // At the end of a track, the next one plays only when autoPlayNextTrack is set and the
        // playlist has a track after the current configuration. Otherwise the service leaves the
        // foreground. Nothing happens without a configuration.
        private fun onPlaybackStateEnded() {
            configuration?.let { config ->
                val playNextTrack =
                    if (autoPlayNextTrack) playlist?.getNextTrack(config) != null else false

                eventManager.playbackEnded(playNextTrack)
                if (playNextTrack) {
                    nextTrack()
                } else {
                    // Make sure the service is not in foreground.
                    stopForeground(false)
                    isForegroundService = false
                }
            }
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            super.onPlaybackStateChanged(playbackState)
            // auto play
            if (playbackState == Player.STATE_ENDED) {
                onPlaybackStateEnded()
            }
            // Saved on each ready state so that a later onPrepare can resume the last
            // configuration.
            if (playbackState == Player.STATE_READY) {
                saveLastAudioConfigToStorage()
            }
        }

        override fun onVolumeChanged(volume: Float) {
            // Volume changes are only reported once a configuration is loaded; muted means exactly
            // 0.
            if (configuration != null) {
                eventManager.volumeChanged(volume == 0f, volume)
            }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            super.onIsPlayingChanged(isPlaying)
            // Shows the notification again whenever playback starts while the service is not in
            // the foreground, which can bring it back in through onNotificationPosted.
            if (isPlaying && !isForegroundService) {
                notificationManager.showNotificationForPlayer(currentPlayer)
            }
        }
    }

    private inner class PlayerNotificationListener :
        PlayerNotificationManager.NotificationListener {

        override fun onNotificationPosted(
            notificationId: Int,
            notification: Notification,
            ongoing: Boolean
        ) {
            // Only an ongoing notification, posted while the service is not yet in the foreground,
            // promotes it. The service is first started as a started service, then startForeground
            // ties it to this notification.
            if (ongoing && !isForegroundService) {
                if (Build.VERSION.SDK_INT < 31) {
                    ContextCompat.startForegroundService(
                        applicationContext,
                        Intent(applicationContext, this@PlayerService.javaClass)
                    )
                } else {
                    // From API 31 the system can refuse a foreground start, and this exception
                    // type only exists from that level, so it is only caught in this branch. When
                    // the start is refused, playback is stopped and the service stays out of the
                    // foreground.
                    try {
                        ContextCompat.startForegroundService(
                            applicationContext,
                            Intent(applicationContext, this@PlayerService.javaClass)
                        )
                    } catch (e: ForegroundServiceStartNotAllowedException) {
                        VrtAudioPlayer.stop()
                        return
                    }
                }

                startForeground(notificationId, notification)
                isForegroundService = true
            }
        }

        override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
            // A cancelled notification ends the session: the event is reported, the service leaves
            // the foreground and removes the notification, and then it stops itself.
            eventManager.playbackClosed()
            stopForeground(true)
            isForegroundService = false
            stopSelf()

            notificationManager.hideNotification()
        }
    }

    private inner class VrtPlayerQueueNavigator(
        context: Context,
        mediaSession: MediaSessionCompat,
        mediaSessionConnector: MediaSessionConnector,
        coroutineScope: CoroutineScope
    ) : VrtQueueNavigator(context, mediaSession, mediaSessionConnector, coroutineScope) {

        override fun onSkipToPrevious(player: Player, hasPreviousItem: Boolean) {
            // Goes to the previous track within the first 5 s when a previous item exists,
            // otherwise restarts the track: at 3000 ms it goes back a track, at 12000 ms it seeks
            // to 0.
            if (player.currentPosition < 5000 && hasPreviousItem) {
                previousTrack()
            } else {
                player.seekTo(0)
            }
        }

        override fun onSkipToNext(player: Player) {
            nextTrack()
        }

        /**
         * Jumping to a queue item uses the same transport-control path as nextTrack and always
         * starts playback.
         */
        override fun onSkipToItem(player: Player, audioConfiguration: AudioConfiguration) {
            val transportControls = this@PlayerService.mediaSession.controller.transportControls
            transportControls.prepareOrPlayFromAudioConfig(audioConfiguration, true)
        }
    }

    companion object {
        const val LIVE_TARGET_OFFSET = 25_000L
        /**
         * Custom command names handled by onCommand; EXTRA_SECONDS carries the seek amount in
         * seconds.
         */
        const val ACTION_MUTE = "be.zaltator.audio.service.command.mute"
        const val ACTION_UN_MUTE = "be.zaltator.audio.service.command.unMute"
        const val ACTION_SEEK_BY = "be.zaltator.audio.service.command.seekBy"
        const val ACTION_SEEK_TO = "be.zaltator.audio.service.command.seekTo"
        const val ACTION_SEEK_TO_END = "be.zaltator.audio.service.command.seekToEnd"
        const val EXTRA_SECONDS = "be.zaltator.audio.service.extra.seconds"

        /**
         * Copy-on-write so runOnCreate can add entries while onCreate iterates and clears the
         * list.
         */
        private val onCreateActions = CopyOnWriteArrayList<(PlayerService) -> Unit>()

        /**
         * Volatile so other threads see the current service, or null after onDestroy.
         */
        @Volatile
        var instance: PlayerService? = null

        /**
         * Queues a block for the next onCreate; if the service already exists, the block waits for
         * a later creation. The add always returns true.
         */
        fun runOnCreate(block: (PlayerService) -> Unit): Boolean {
            return onCreateActions.add(block)
        }
    }
}
