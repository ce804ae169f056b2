/*
 * Controls playback on a Cast receiver through the remote media client of the shared
 * VrtCastManager singleton, converting between the player's seconds and the client's milliseconds.
 * Most getters read live status and fall back to defaults when no client is connected, and most
 * commands are silently dropped then. loadSource builds one JSON custom-data message from the
 * configuration, attaches it to both the load options and the media info, and skips loading when
 * the receiver already has the same URI or product id. Seeks asked for before the receiver is
 * playing or paused are kept in pendingCurrentTime and replayed by a status callback once it is.
 */
package be.zaltator.player.casting.controllers

import android.net.Uri

import be.zaltator.mobile.lib.model.MediaType
import be.zaltator.player.casting.VideoCastMessage
import be.zaltator.player.casting.VrtCastManager
import be.zaltator.player.core.ChromecastMediaType
import be.zaltator.player.core.Configuration
import be.zaltator.player.core.EventHandler
import be.zaltator.player.core.PlayerRange
import be.zaltator.player.core.PlayerWithTextTracks
import be.zaltator.player.core.VrtPlayerController

import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadOptions
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.MediaTrack
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.images.WebImage
import com.google.gson.Gson

import org.json.JSONObject

internal open class VrtCastPlayerController(
    configuration: Configuration,
) : VrtPlayerController, PlayerWithTextTracks {

    private var lastMediaId: String? = null

    /**
     * Replaced by loadSource after every load that is not skipped, even when no client was there
     * to receive it.
     */
    override var configuration: Configuration = configuration
        protected set

    /**
     * castManager is a getter with no backing field, so using it here, before its declaration,
     * still reaches the singleton.
     */
    init {
        configuration.chromecastConfig?.skin?.let { castManager.applyCastSkin(it) }
    }

    private val castManager: VrtCastManager
        get() = VrtCastManager.instance

    /**
     * The client reports milliseconds, so 90500 becomes 90.5 seconds; with no client the result is
     * 0.
     */
    override fun currentTime(): Double =
        (castManager.remoteMediaClient?.approximateStreamPosition ?: 0).toDouble() / 1000

    override val duration: Double get() =
        (castManager.remoteMediaClient?.streamDuration ?: 0).toDouble() / 1000

    override fun play() {
        castManager.remoteMediaClient?.play()
    }

    override fun pause() {
        castManager.remoteMediaClient?.pause()
    }

    override fun togglePlayPause() {
        if (castManager.remoteMediaClient?.isPlaying == true) pause() else play()
    }

    override val isLivestream: Boolean get() = castManager.remoteMediaClient?.isLiveStream ?: false

    override val isPlayingAd: Boolean get() = castManager.remoteMediaClient?.isPlayingAd ?: false

    /**
     * The millisecond values are divided as Longs before conversion, so 12345 becomes 12.0; the
     * end falls back to -1.0 when there is no client or value.
     */
    override fun seekableRange(): PlayerRange =
        PlayerRange(
            start = castManager.remoteMediaClient?.approximateLiveSeekableRangeStart?.div(1000)?.toDouble() ?: 0.0,
            end = castManager.remoteMediaClient?.approximateLiveSeekableRangeEnd?.div(1000)?.toDouble() ?: -1.0
        )

    private var pendingCurrentTime: Double? = null
    /**
     * Replays the stored seek through setCurrentTime, which then clears it and unregisters this
     * callback because the client is playing or paused.
     */
    private val pendingSeekCallback = object : RemoteMediaClient.Callback() {
        override fun onStatusUpdated() {
            val client = castManager.remoteMediaClient ?: return
            if (client.isPlaying || client.isPaused) pendingCurrentTime?.let { setCurrentTime(it) }
        }
    }

    /**
     * Unregistering first keeps repeated calls from registering the same callback twice.
     */
    private fun watchPendingSeek(client: RemoteMediaClient) {
        client.unregisterCallback(pendingSeekCallback)
        client.registerCallback(pendingSeekCallback)
    }
    override fun setCurrentTime(newCurrentTime: Double) {
        val remoteMediaClient = castManager.remoteMediaClient
        // A client that is neither playing nor paused cannot seek yet, so the time is stored; with
        // no client at all it waits until loadSource registers the watch.
        if (remoteMediaClient == null || (!remoteMediaClient.isPlaying && !remoteMediaClient.isPaused)) {
            pendingCurrentTime = newCurrentTime
            remoteMediaClient?.let { watchPendingSeek(it) }
        } else {
            pendingCurrentTime = null
            remoteMediaClient.unregisterCallback(pendingSeekCallback)
            remoteMediaClient.seek(
                MediaSeekOptions.Builder().setPosition((newCurrentTime * 1000).toLong()).build()
            )
        }
    }

    /**
     * Relative to the current position with no clamping, e.g. at 30.0 s a time of -10.0 seeks to
     * 20000 ms.
     */
    override fun seekBy(time: Double) {
        castManager.remoteMediaClient?.seek(
            MediaSeekOptions.Builder()
                .setPosition((currentTime() * 1000).toLong() + (time * 1000).toLong()).build()
        )
    }

    /**
     * The seekable range stands in for the buffered range.
     */
    override fun bufferedRange(): PlayerRange = seekableRange()

    override fun loadSource(config: Configuration, forceNoAutoPlay: Boolean) {
        if (castManager.remoteMediaClient?.currentItem?.media?.contentId == config.mediaUri.rawUri) return
        val currentProductId =
            castManager.remoteMediaClient?.currentItem?.customData?.optString("productSpecificId")
                ?.takeUnless { it.isBlank() }
        // Blank ids were turned into null above, so they never count as a match.
        if (currentProductId != null && currentProductId == config.chromecastConfig?.productSpecificId) return
        // A base ending in '/' is sent without it.
        val baseUrl = config.env.mediaServices.trimEnd('/')
        // Autoplay is off whenever forceNoAutoPlay is set; the ad list holds one map keyed
        // "sources" only when an ad URL exists, otherwise it is empty.
        val videoCastMessage = VideoCastMessage(
            aggregatorUrl = baseUrl,
            clientCode = config.clientCode,
            idToken = config.userServicesIdentityToken,
            advertisements = listOfNotNull(config.ad?.url?.let { mapOf("sources" to it) }),
            gdpr = config.chromecastConfig?.gdpr,
            autoplay = !forceNoAutoPlay && config.autoPlay,
            deviceName = castManager.deviceFriendlyName() ?: "Chromecast",
            productSpecificId = config.chromecastConfig?.productSpecificId,
            product = config.chromecastConfig?.product,
            mediaType = if (config.mediaType == MediaType.Video) ChromecastMediaType.VIDEO else ChromecastMediaType.AUDIO,
            senderInfo = config.chromecastConfig?.senderInfo,
            ebaOriginalMediaSessionId = config.ebaMediaSessionIds.originalMediaSessionId,
            ebaDebuggerCode = config.ebaDebuggerCode
        )

        // The same serialized message is sent here and again as the media info custom data.
        val mediaLoadOptions = MediaLoadOptions.Builder()
            // VIDEO CAST CUSTOM PROPERTIES
            .setCustomData(JSONObject(Gson().toJson(videoCastMessage)))
            .setAutoplay(!forceNoAutoPlay && config.autoPlay)
            .apply {
                config.chromecastConfig?.startTime?.let { setPlayPosition(it) }
            }
            .build()

        // Audio maps to a music track; every other media type is sent as a movie.
        val metadata = MediaMetadata(
            when (config.mediaType) {
                MediaType.Audio -> MediaMetadata.MEDIA_TYPE_MUSIC_TRACK
                else -> MediaMetadata.MEDIA_TYPE_MOVIE
            }
        ).apply {
            putString(MediaMetadata.KEY_TITLE, config.metaData?.title ?: "Unknown title")
            config.metaData?.image?.let { addImage(WebImage(Uri.parse(it))) }
        }

        val mediaInfo = MediaInfo.Builder(config.mediaUri.rawUri)
            .setEntity(config.mediaUri.rawUri)
            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
            .setMetadata(metadata)
            .setCustomData(JSONObject(Gson().toJson(videoCastMessage)))
            .build()

        castManager.remoteMediaClient?.load(mediaInfo, mediaLoadOptions)
        // A seek stored before this load is watched on the client that now loads the new media.
        if (pendingCurrentTime != null) castManager.remoteMediaClient?.let { watchPendingSeek(it) }
        this.configuration = config
    }

    /**
     * Reads 1 when no media status exists; the setter forwards the value unchanged as the stream
     * volume.
     */
    override var volume: Float get() = castManager.mediaStatus?.streamVolume?.toFloat() ?: 1f
        set(volume) {
        castManager.remoteMediaClient?.setStreamVolume(volume.toDouble())
    }

    override var isMuted: Boolean get() = castManager.mediaStatus?.isMute ?: false
        set(isMuted) {
        castManager.remoteMediaClient?.setStreamMute(isMuted)
    }

    override val isCast: Boolean get() = true

    override var playbackSpeed: Double get() = castManager.mediaStatus?.playbackRate ?: 1.0
        set(speed) {
        castManager.remoteMediaClient?.setPlaybackRate(speed)
    }

    override fun stop() {
        castManager.remoteMediaClient?.stop()
    }

    /**
     * Removing the callback stops any stored seek from being replayed on this client.
     */
    override fun destroy() {
        lastMediaId = null
        castManager.remoteMediaClient?.unregisterCallback(pendingSeekCallback)
    }

    override val isPaused: Boolean get() = castManager.remoteMediaClient?.isPaused ?: false

    /**
     * Only tracks of text type count; audio and video tracks are left out.
     */
    val textTracks: List<MediaTrack>
        get() = castManager.mediaInfo?.mediaTracks?.filter { it.type == MediaTrack.TYPE_TEXT }
            ?: emptyList()

    /**
     * With active ids [1, 5] and text ids [5, 6] this sets [1]; with active [1] and no text track
     * on, it adds the first text id, giving [1, 5].
     */
    override fun toggleTextTracks() {
        val textTrackIds = textTracks.map { it.id }
        val currentActiveTracks = castManager.mediaStatus?.activeTrackIds ?: longArrayOf()
        if (hasActiveTextTracks()) {
            castManager.remoteMediaClient?.setActiveMediaTracks(
                currentActiveTracks.filterNot { textTrackIds.contains(it) }.toLongArray()
            )
        } else textTrackIds.firstOrNull()?.let {
            castManager.remoteMediaClient?.setActiveMediaTracks(
                currentActiveTracks.plus(it)
            )
        }
    }

    override fun hasTextTracks(): Boolean = textTracks.isNotEmpty()

    /**
     * The elvis binds before the comparison, so missing status counts as zero active text tracks.
     */
    override fun hasActiveTextTracks(): Boolean =
        textTracks.map { it.id }.let { textTrackIds ->
            castManager.mediaStatus?.activeTrackIds?.count { trackId ->
                textTrackIds.contains(trackId)
            } ?: 0 > 0
        }

    /**
     * Cast playback reports no events to handlers, so adding and removing them does nothing.
     */
    override fun addEventHandler(handler: EventHandler) {
        // No-op for cast playback
    }

    override fun removeEventHandler(handler: EventHandler) {
        // No-op for cast playback
    }

    /**
     * Bandwidth is reported as unknown and bitrate as 0 for cast playback.
     */
    override val bandwidth: Int? get() = null

    override val bitrate: Int get() = 0

}
