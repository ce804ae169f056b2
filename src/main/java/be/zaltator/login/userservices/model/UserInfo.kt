/*
 * Carries profile data (names, contact data, address, consents, nationality, subprofiles and
 * accessibility settings) and moves it through a Parcel. writeToParcel emits the fields in a fixed
 * order, and the CREATOR reads them back in exactly that order. Any added, removed or reordered
 * field must therefore change both sides together. Nested models travel as parcelables, and the
 * consent list travels as a null flag followed by a count and the items. The subprofile map goes
 * through the writeMapAsBundle and readMapFromBundle helpers.
 */
package be.zaltator.login.userservices.model

import android.os.Parcel
import android.os.Parcelable
import be.zaltator.login.userservices.ext.KParcelable
import be.zaltator.login.userservices.ext.parcelableCreator
import be.zaltator.login.userservices.ext.readMapFromBundle
import be.zaltator.login.userservices.ext.writeMapAsBundle

data class UserInfo(
    val sub: String?,
    val givenName: String?,
    val familyName: String?,
    val gender: String?,
    val birthdate: String?,
    val picture: String?,
    val email: String?,
    val address: UserAddress?,
    val marketingId: String?,
    val consents: List<UserConsent>?,
    val nationality: String?,
    val nationalityVerified: Boolean?,
    val subprofiles: Map<String, SubProfileInfo>?,
    val accessibility: UserAccessibility?
) : KParcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(sub)
        dest.writeString(givenName)
        dest.writeString(familyName)
        dest.writeString(gender)
        dest.writeString(birthdate)
        dest.writeString(picture)
        dest.writeString(email)
        // writeParcelable stores the class name ahead of the object's data, and readParcelable
        // uses it with the given class loader to rebuild the object. A null address is written as
        // a null marker and reads back as null.
        dest.writeParcelable(address, flags)
        dest.writeString(marketingId)
        // 1 marks a null consent list, otherwise the size and items follow
        dest.writeInt(if (consents == null) 1 else 0)
        if (consents != null) {
            // For example, two consents are written as flag 0, then the count 2, then each
            // consent's parcel, and the reader calls readParcelable twice.
            dest.writeInt(consents.size)
            consents.forEach {
                dest.writeParcelable(it, flags)
            }
        }
        dest.writeString(nationality)
        // A null nationalityVerified is written as 0, the same as false, so it is restored as
        // false rather than null.
        dest.writeInt(if (nationalityVerified == true) 1 else 0)
        dest.writeMapAsBundle(subprofiles)
        dest.writeParcelable(accessibility, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserInfo> =
            parcelableCreator { parcel ->
                val sub = parcel.readString()
                val givenName = parcel.readString()
                val familyName = parcel.readString()
                val gender = parcel.readString()
                val birthdate = parcel.readString()
                val picture = parcel.readString()
                val email = parcel.readString()
                val address = parcel.readParcelable<UserAddress>(UserAddress::class.java.classLoader)
                val marketingId = parcel.readString()
                val nullList = parcel.readInt() != 0
                val consents = if (!nullList) {
                    mutableListOf<UserConsent>().apply {
                        repeat(parcel.readInt()) {
                            // The !! expects every counted item to be present, and writeToParcel
                            // only writes consents from a list of non-null items.
                            add(parcel.readParcelable<UserConsent>(UserConsent::class.java.classLoader)!!)
                        }
                    }
                } else { null }
                val nationality = parcel.readString()
                val nationalityVerified = parcel.readInt() != 0
                // This read must stay between the nationality flag and accessibility to match
                // where writeMapAsBundle sits on the writing side.
                val subprofiles: Map<String, SubProfileInfo>? = parcel.readMapFromBundle()
                val accessibility = parcel.readParcelable<UserAccessibility>(UserAccessibility::class.java.classLoader)
                UserInfo(
                    sub,
                    givenName,
                    familyName,
                    gender,
                    birthdate,
                    picture,
                    email,
                    address,
                    marketingId,
                    consents,
                    nationality,
                    nationalityVerified,
                    subprofiles,
                    accessibility
                )
            }
    }
}
