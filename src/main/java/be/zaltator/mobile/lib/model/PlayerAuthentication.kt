/*
 * Holds a client name, kid and secret for a player, and makes them serializable with
 * kotlinx.serialization and parcelable for Android. The three strings are written to the Parcel
 * and read back in the same fixed order.
 */
package be.zaltator.mobile.lib.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class PlayerAuthentication(
    val clientName: String,
    val kid: String,
    val secret: String
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The write order here (clientName, kid, secret) must match the read order in
        // createFromParcel, or the fields swap on reading.
        out.writeString(clientName)
        out.writeString(kid)
        out.writeString(secret)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlayerAuthentication> =
            object : Parcelable.Creator<PlayerAuthentication> {
                override fun createFromParcel(parcel: Parcel): PlayerAuthentication {
                    // The !! calls throw if readString returns null, such as when the parcel holds
                    // fewer than three strings.
                    return PlayerAuthentication(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<PlayerAuthentication?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
