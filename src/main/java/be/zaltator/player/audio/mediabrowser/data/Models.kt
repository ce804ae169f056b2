package be.zaltator.player.audio.mediabrowser.data

import android.net.Uri
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import be.zaltator.mobile.lib.model.Env
import be.zaltator.mobile.lib.model.PlayerAuthentication
import be.zaltator.player.audio.model.AudioConfiguration
import be.zaltator.player.core.MediaUri
import be.zaltator.player.core.MetaData

private fun String.toDrawableUri(packageName: String): Uri = Uri.parse("android.resource://$packageName/drawable/$this")

/**
 * The media browser item for [ApiItem]: browsable when it has children, playable otherwise, with
 * the content style hints of its extra data.
 */
fun ApiItem.toMediaItem(packageName: String): MediaBrowserCompat.MediaItem {
    val description = MediaDescriptionCompat.Builder()
        .setMediaId(id)
        .setTitle(title)
        .setSubtitle(subtitle)
        .setIconUri(image?.let { if (it.startsWith("http")) Uri.parse(it) else it.toDrawableUri(packageName) })
        .setExtras(extraData?.toBundle())
        .build()
    return MediaBrowserCompat.MediaItem(
        description,
        if (children != null) MediaBrowserCompat.MediaItem.FLAG_BROWSABLE else MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
    )
}

/**
 * The audio configuration to play this item (its [ApiItem.mediaUri] must be set).
 */
fun ApiItem.toAudioConfiguration(
    env: Env,
    ebaContexts: Map<String, Map<String, Any>>?,
    auth: PlayerAuthentication?
): AudioConfiguration = AudioConfiguration(
    mediaUri = MediaUri(mediaUri!!),
    metaData = MetaData(
        title = title,
        analyticsTitle = analytics?.title,
        subtitle = subtitle,
        image = image?.takeIf { it.startsWith("http") },
        ebaContexts = ebaContexts
    ),
    context = analytics?.context,
    playerAuthentication = auth,
    env = env
)
