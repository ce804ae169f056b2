package be.zaltator.player.video.ext

import com.valsafen.android.api.player.Player

/**
 * Live is determined by the duration.
 */
internal fun Player.isLivestream(): Boolean {
    // Any of these duration values is treated as a stream with no fixed end.
    return duration == Double.MAX_VALUE ||
        duration == Double.POSITIVE_INFINITY ||
        duration.isNaN()
}
