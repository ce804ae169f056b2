/*
 * Carries a sub-profile's optional identity fields and accessibility settings between Android
 * components as a Parcel. Every field is nullable, so fromParcel keeps reads as they come. The
 * nested UserAccessibility is written with writeParcelable and read back using its own class
 * loader. The write order and the read order must match.
 */
package be.zaltator.login.userservices.model

import android.os.Parcel
import android.os.Parcelable
import be.zaltator.login.userservices.ext.KParcelable
import be.zaltator.login.userservices.ext.parcelableCreator

data class SubProfileInfo(
        val sub: String?,
        val givenName: String?,
        val birthdate: String?,
        val picture: String?,
        val marketingId: String?,
        val accessibility : UserAccessibility?): KParcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(sub)
        writeString(givenName)
        writeString(birthdate)
        writeString(picture)
        writeString(marketingId)
        writeParcelable(accessibility, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubProfileInfo> = parcelableCreator(SubProfileInfo::fromParcel)

        /**
         * Reads in exactly the order writeToParcel writes; a null accessibility is read back as
         * null.
         */
        fun fromParcel(parcel: Parcel): SubProfileInfo = with(parcel) {
            SubProfileInfo(
                    sub = readString(),
                    givenName = readString(),
                    birthdate = readString(),
                    picture = readString(),
                    marketingId = readString(),
                    accessibility = readParcelable(UserAccessibility::class.java.classLoader))
        }
    }

}
