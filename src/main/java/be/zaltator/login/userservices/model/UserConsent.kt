/*
 * Holds one consent entry (a code, a status and a list of claims) and writes it to a Parcel in
 * that field order. The CREATOR reads the fields back in the same order.
 */
package be.zaltator.login.userservices.model

import android.os.Parcel
import android.os.Parcelable
import be.zaltator.login.userservices.ext.KParcelable
import be.zaltator.login.userservices.ext.parcelableCreator

data class UserConsent(
    val code: String?,
    val status: String?,
    val claims: List<String>?
) : KParcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(status)
        // The CREATOR reads the claims into a new ArrayList, so the restored claims field is never
        // null.
        dest.writeStringList(claims)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserConsent> =
            parcelableCreator { parcel ->
                UserConsent(
                    parcel.readString(),
                    parcel.readString(),
                    ArrayList<String>().apply { parcel.readStringList(this) }
                )
            }
    }
}
