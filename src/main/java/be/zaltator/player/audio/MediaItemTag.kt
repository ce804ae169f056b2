/*
 * Carries the configuration and the loaded MediaInfo on each MediaItem so that player listeners
 * can read them back.
 */
package be.zaltator.player.audio

import be.zaltator.mobile.lib.data.MediaInfo
import be.zaltator.player.audio.model.AudioConfiguration

data class MediaItemTag(
    val audioConfiguration: AudioConfiguration,
    val mediaInfo: MediaInfo?
)
