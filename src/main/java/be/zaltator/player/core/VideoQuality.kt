/*
 * Models a requested video quality as either a maximum or an exact vertical resolution in pixels,
 * serializable and parcelable so it can be stored or passed between components.
 */
package be.zaltator.player.core

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
sealed class VideoQuality : Parcelable {

    @Serializable
    @Parcelize
    data class Maximum(val verticalResolutionPx: Int) : VideoQuality()

    @Serializable
    @Parcelize
    data class Exact(val verticalResolutionPx: Int) : VideoQuality()

    companion object {
        /** No resolution limit. */
        val UNSET: Maximum =
            Maximum(verticalResolutionPx = Int.MAX_VALUE)
    }
}
