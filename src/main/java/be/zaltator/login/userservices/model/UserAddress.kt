/*
 * Carries a user's locality, postal code and country, plus whether the country is verified,
 * parcelled field by field in a fixed order.
 */
package be.zaltator.login.userservices.model

import android.os.Parcel
import android.os.Parcelable
import be.zaltator.login.userservices.ext.KParcelable
import be.zaltator.login.userservices.ext.parcelableCreator

/**
 * Data class to manage a user address.
 */
data class UserAddress(
        val locality: String?,
        val postalCode: String?,
        val country: String?,
        val countryVerified: Boolean?
) : KParcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(locality)
        writeString(postalCode)
        writeString(country)
        // A null countryVerified is written as 0, so after a round trip it comes back false rather
        // than null; fromParcel never yields null for this field.
        writeInt((if (countryVerified ?: false) 1 else 0))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserAddress> = parcelableCreator(UserAddress::fromParcel)

        fun fromParcel(parcel: Parcel): UserAddress = with(parcel) {
            UserAddress(
                    locality = readString(),
                    postalCode = readString(),
                    country = readString(),
                    countryVerified = readInt() != 0)
        }
    }
}
