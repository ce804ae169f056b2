package be.zaltator.player.eba

import be.zaltator.eba.schemas.ContentBrand
import be.zaltator.eba.schemas.MediaSubtype

/**
 * Returns null when no subtype has this EBA name.
 */
fun safeMediaSubType(name: String) =
    MediaSubtype.values().find { it.ebaName == name }

fun safeContentBrand(name: String) =
    ContentBrand.values().find { it.ebaName == name }

// Track on every 10% step of progress, once more than 5% of the duration has passed since the last update.
fun shouldTrackOnDemandSessionUpdate(duration: Double, currentPosition: Double, systemTime: Long, mediaSessionUpdatedAt: Int?): Boolean {
    val mediaSessionUpdatedAt = mediaSessionUpdatedAt ?: 0
    // Truncated to an int, so 9.99% reads as 9 and misses the 10% step.
    val percentage = (currentPosition / duration * 100).toInt()
    // A null last-update time counts as 0, so only the elapsed time since then is compared with 5%
    // of the duration.
    val delayBetweenEvents = (systemTime - mediaSessionUpdatedAt).toInt() > duration * 5 / 100
    // Only 10, 20, ..., 90 qualify; 0% and 100% never trigger an update.
    val progression = percentage in 1..99 && percentage.mod(10) == 0
    return delayBetweenEvents && progression
}
