/*
 * Supplies the fallback playback preparer. ExoPlayer reads over plain HTTP with the app's user
 * agent. A configuration is resolved to MediaInfo and then turned into a MediaItem with
 * buildMediaItem.
 */
package be.zaltator.player.audio

import android.content.Context
import be.zaltator.mobile.lib.data.MediaInfo
import be.zaltator.mobile.lib.data.MediaServiceException
import be.zaltator.mobile.lib.util.UserAgentUtil
import be.zaltator.player.audio.model.AudioConfiguration
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import java.io.IOException

class DefaultVrtAudioPlaybackPreparer : VrtAudioPlaybackPreparer {

    /**
     * A new factory is made on each call; PlayerService asks for one once, when it builds its
     * player.
     */
    override fun getExoDataSourceFactory(context: Context): DataSource.Factory {
        // Just return the default data source factory
        return DefaultHttpDataSource.Factory()
            .setUserAgent(UserAgentUtil.agent(context))
    }

    /**
     * The MediaItem uses buildMediaItem's defaults, so it points at the preferred target URL
     * rather than at a download URL.
     */
    @Throws(MediaServiceException::class, IOException::class)
    override suspend fun getPlaybackInfo(
        context: Context,
        configuration: AudioConfiguration
    ): Pair<MediaInfo, MediaItem> {
        // Get the MediaInfo object
        val mediaInfo = configuration.mediaInfo(context)

        // Convert the MediaInfo object into an Exo MediaItem
        val mediaItem = buildMediaItem(mediaInfo, configuration)

        // Return them both :D
        return Pair(mediaInfo, mediaItem)
    }
}
