/*
 * Builds a media-session description from an audio configuration's metadata, using an empty title
 * and subtitle when metadata is missing. A non-blank image URL gives both a content-provider icon
 * URI and a bitmap loaded on the IO dispatcher, so the caller suspends while the image loads.
 */
package be.zaltator.player.audio.ext

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat

import be.zaltator.player.audio.VrtAudioPlayerContentProvider
import be.zaltator.player.audio.model.AudioConfiguration
import be.zaltator.player.core.BitmapLoader

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun mediaDescriptionCompatFrom(context: Context, audioConfiguration: AudioConfiguration): MediaDescriptionCompat {
    val metaData = audioConfiguration.metaData
    val mediaDescriptionBuilder = MediaDescriptionCompat.Builder().apply {
        setTitle(metaData?.title ?: "")
        setSubtitle(metaData?.subtitle ?: "")
        metaData?.image?.let { url ->
            if (url.isNotBlank()) {
                // The icon URI is rewritten to point at the app's own content provider, keyed by
                // the application context's package name.
                val contentProviderUri = VrtAudioPlayerContentProvider.asVrtContentProviderUri(context.applicationContext.packageName, Uri.parse(url))
                setIconUri(contentProviderUri)
                withContext(Dispatchers.IO) {
                    setIconBitmap(BitmapLoader.load(context, Uri.parse(url)))
                }
            }
        }
    }

    val extras = Bundle().also {
        it.putLong(MediaMetadataCompat.METADATA_KEY_DOWNLOAD_STATUS, MediaDescriptionCompat.STATUS_NOT_DOWNLOADED)
        // The subtitle is also stored as the artist, next to a fixed not-downloaded status.
        it.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, metaData?.subtitle ?: "")
    }

    mediaDescriptionBuilder.setExtras(extras)

    return mediaDescriptionBuilder.build()
}
