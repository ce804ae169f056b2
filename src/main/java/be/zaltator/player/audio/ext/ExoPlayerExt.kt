/*
 * Reads the current timeline window to get a live offset for HLS streams with program date-time
 * tags, and to get the wall-clock time. Both functions catch any exception and fall back to the
 * player's own offset or the device clock.
 */
package be.zaltator.player.audio.ext

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.hls.HlsManifest
import com.google.android.exoplayer2.util.Util

fun Player.actualLiveTargetOffset(): Long {
    try {
        val currentTimeline = this.currentTimeline
        val currentWindow: Timeline.Window =
            currentTimeline.getWindow(this.currentMediaItemIndex, Timeline.Window())
        val currentManifest = currentWindow.manifest

        // Only an HLS manifest gives a playlist start time here, so other streams use the player's
        // own offset.
        if (currentManifest !is HlsManifest) {
            return this.currentLiveOffset
        }

        // Without program date-time tags the player's own live offset is used as is.
        if (!currentManifest.mediaPlaylist.hasProgramDateTime) {
            return this.currentLiveOffset
        }

        if (currentTimeline.isEmpty) {
            return C.TIME_UNSET
        }

        val windowStartTimeMs = Util.usToMs(currentManifest.mediaPlaylist.startTimeUs)
        if (windowStartTimeMs == C.TIME_UNSET) {
            return C.TIME_UNSET
        }

        // Offset is window wall-clock time minus playlist start minus position; for example,
        // 100000 - 40000 - 55000 = 5000 ms.
        return currentWindow.currentUnixTimeMs - windowStartTimeMs - this.contentPosition
    } catch (e: Exception) {
        return this.currentLiveOffset
    }
}

fun Player.currentUnixTimeMs(): Long {
    try {
        val window = currentTimeline.getWindow(currentMediaItemIndex, Timeline.Window())
        val currentUnixTimeMs = window.currentUnixTimeMs
        // A zero or negative window time counts as unknown.
        return if (currentUnixTimeMs > 0) currentUnixTimeMs else System.currentTimeMillis()
    } catch (e: Exception) {
        return System.currentTimeMillis()
    }
}
