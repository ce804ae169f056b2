/*
 * A serializable, parcelable closed set of two singleton cases that tells on-demand video apart
 * from previews.
 */
package be.zaltator.player.core

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
sealed class MediaDistributionType : Parcelable {

    @Serializable
    @Parcelize
    object VideoOnDemand : MediaDistributionType()

    @Serializable
    @Parcelize
    object Preview : MediaDistributionType()
}
