/*
 * Holds per-item analytics metadata as an immutable value that can be passed between Android
 * components as a Parcelable or encoded with kotlinx.serialization.
 */
package be.zaltator.player.core

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class CimMetaData(
    val analyticsReferenceOverride: String? = null,
    val channelNameOverride: Channel? = null,
    val mediaDistributionType: MediaDistributionType = DEFAULT_MEDIA_DISTRIBUTION_TYPE,
    val paid: Boolean = DEFAULT_PAID,
    val webExclusive: Boolean = DEFAULT_WEB_EXCLUSIVE,
) : Parcelable {
    /**
     * Shared defaults: distribution is VideoOnDemand, and both flags start false.
     */
    companion object {
        val DEFAULT_MEDIA_DISTRIBUTION_TYPE = MediaDistributionType.VideoOnDemand
        const val DEFAULT_PAID = false
        const val DEFAULT_WEB_EXCLUSIVE = false
    }
}
