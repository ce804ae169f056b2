/*
 * Bundles an optional live program start string and a video quality into a Parcelable value; both
 * default to unset.
 */
package be.zaltator.player.core

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PlaybackConfiguration(val liveStreamProgramStartDateTime: String? = null, val videoQuality: VideoQuality = VideoQuality.UNSET) :
    Parcelable
