/*
 * Holds the original, current and optional previous ids of a media session, and can be serialized
 * with kotlinx.serialization or written to an Android Parcel. create() sets both original and
 * current to the same random UUID and leaves previous null. writeToParcel and CREATOR must use the
 * same field order.
 */
package be.zaltator.player.core

import android.os.Parcel
import android.os.Parcelable
import java.util.UUID
import kotlinx.serialization.Serializable

@Serializable
data class EbaMediaSessionIds(
    var originalMediaSessionId: String,
    var currentMediaSessionId: String,
    var previousMediaSessionId: String? = null,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) = with(parcel) {
        writeString(originalMediaSessionId)
        writeString(currentMediaSessionId)
        writeString(previousMediaSessionId)
    }

    companion object {
        fun create(): EbaMediaSessionIds {
            val id = UUID.randomUUID().toString()
            return EbaMediaSessionIds(originalMediaSessionId = id, currentMediaSessionId = id)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<EbaMediaSessionIds> = object : Parcelable.Creator<EbaMediaSessionIds> {
            override fun createFromParcel(parcel: Parcel) =
                EbaMediaSessionIds(
                    originalMediaSessionId = parcel.readString()!!,
                    currentMediaSessionId = parcel.readString()!!,
                    previousMediaSessionId = parcel.readString(),
                )

            override fun newArray(size: Int) = arrayOfNulls<EbaMediaSessionIds>(size)
        }
    }
}
