/*
 * Defines how PlayerService turns an AudioConfiguration into playable media and which data source
 * ExoPlayer reads through. An application class that implements the interface takes over;
 * otherwise the default implementation is used.
 */
package be.zaltator.player.audio

import android.content.Context
import be.zaltator.mobile.lib.data.MediaInfo
import be.zaltator.mobile.lib.data.MediaServiceException
import be.zaltator.player.audio.model.AudioConfiguration
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.upstream.DataSource
import java.io.IOException

interface VrtAudioPlaybackPreparer {
    /**
     * Returns the resolved MediaInfo together with the MediaItem built from it; failures surface
     * as MediaServiceException or IOException, which startWithConfig reports separately.
     */
    @Throws(MediaServiceException::class, IOException::class)
    suspend fun getPlaybackInfo(
        context: Context,
        configuration: AudioConfiguration
    ): Pair<MediaInfo, MediaItem>

    /**
     * Creates the data source factory ExoPlayer uses for playback.
     */
    fun getExoDataSourceFactory(context: Context): DataSource.Factory
}

/**
 * Checks the application context only, so an Activity or service implementing the interface is
 * never picked.
 */
fun Context.getVrtAudioPlaybackPreparer(): VrtAudioPlaybackPreparer {
    return (applicationContext as? VrtAudioPlaybackPreparer) ?: DefaultVrtAudioPlaybackPreparer()
}
