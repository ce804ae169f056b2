package be.zaltator.player.audio

import android.support.v4.media.session.MediaControllerCompat
import androidx.core.os.bundleOf
import be.zaltator.mobile.lib.data.MediaInfo
import be.zaltator.mobile.lib.data.TargetUrl
import be.zaltator.player.audio.model.AudioConfiguration
import be.zaltator.player.core.PreferredStreamType
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player

/**
 * Null when there is no current item or its tag is not a MediaItemTag.
 */
fun Player.getCurrentMediaItemTag(): MediaItemTag? = currentMediaItem?.localConfiguration?.tag as? MediaItemTag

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
        // The raw URI doubles as the media id; the full configuration travels in the extras under
        // EXTRA_CONFIG.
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
    // first() throws NoSuchElementException when every target URL is blank or the list is empty.
    val firstTargetUrl: TargetUrl = when (configuration.preferredStreamType) {
        PreferredStreamType.HLS -> TargetUrl.hlsFirstComparator
        PreferredStreamType.MPEG_DASH -> TargetUrl.mpegDashFirstComparator
    }.let { mediaInfo.targetUrls.sortedWith(it).first { it.url.isNotBlank() } }

    // Falls back to the streaming URL when there is no download URL, so downloadableUrl is never
    // null.
    val downloadableUrl: String = mediaInfo.downloadUrls?.firstOrNull()?.url ?: firstTargetUrl.url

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
