/*
 * Describes a live channel by an integer code plus optional fallback title, subtitle and image
 * strings, and supports both kotlinx JSON serialization and Android parceling. Parceling writes
 * the code and then the three strings, and Creator reads them back in that same order.
 */
package be.zaltator.player.audio.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class LiveConfiguration(
    val channelCode: Int,
    val fallbackTitle: String? = null,
    val fallbackSubtitle: String? = null,
    val fallbackImage: String? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveConfiguration> = Creator()
    }

    class Creator : Parcelable.Creator<LiveConfiguration> {
        /**
         * Reads must follow writeToParcel's order exactly, one int then three strings; a null
         * written for an absent fallback comes back as null.
         */
        override fun createFromParcel(parcel: Parcel): LiveConfiguration {
            return LiveConfiguration(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<LiveConfiguration?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(channelCode)
        parcel.writeString(fallbackTitle)
        parcel.writeString(fallbackSubtitle)
        parcel.writeString(fallbackImage)
    }
}
