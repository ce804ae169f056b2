/*
 * One ad with its id, optional duration, its part out of partCount, and extra text.
 */
package be.zaltator.player.core

public data class AdInfo(
    val adId: String,
    val duration: Double?,
    val part: Int,
    val partCount: Int,
    val info: String? = null,
    val advertiser: String? = null
)
