/*
 * Holds a user id, its signature and the signature timestamp, and carries them across Android
 * parcels. writeToParcel and CREATOR must use the same field order: two strings, then a long.
 */
package be.zaltator.login.core.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

import be.zaltator.login.userservices.ext.KParcelable

@Keep
data class GigyaTokens(
    val uid: String,
    val uidSignature: String,
    val signatureTimestamp: Long
) : KParcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uid)
        dest.writeString(uidSignature)
        dest.writeLong(signatureTimestamp)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<GigyaTokens> = object : Parcelable.Creator<GigyaTokens> {

            override fun createFromParcel(source: Parcel): GigyaTokens {
                // A null string here throws, because both fields are non-null.
                val uid = source.readString()!!
                val uidSignature = source.readString()!!
                val signatureTimestamp = source.readLong()
                return GigyaTokens(uid, uidSignature, signatureTimestamp)
            }

            override fun newArray(size: Int): Array<GigyaTokens?> = arrayOfNulls(size)
        }
    }
}
