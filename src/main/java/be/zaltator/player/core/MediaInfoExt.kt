/*
 * Adds derived values to MediaInfo for player code.
 */
package be.zaltator.player.core

import be.zaltator.mobile.lib.data.MediaInfo

/**
 * Converts milliseconds to seconds and treats a null duration as 0, so 1500 gives 1.5.
 */
val MediaInfo.analyticsDuration: Double
    get() = ((duration ?: 0) / 1000.0)

fun MediaInfo.isLive(): Boolean = skinType == "live"
