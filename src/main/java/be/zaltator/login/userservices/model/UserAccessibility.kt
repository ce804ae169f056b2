/*
 * Wraps a single audio-description flag, mapped from the JSON key audio_description by Gson, and
 * parcels it as one int.
 */
package be.zaltator.login.userservices.model

import android.os.Parcel
import android.os.Parcelable
import be.zaltator.login.userservices.ext.KParcelable
import be.zaltator.login.userservices.ext.parcelableCreator
import com.google.gson.annotations.SerializedName

data class UserAccessibility(
        @SerializedName("audio_description") val audioDescription: Boolean) : KParcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt((if (audioDescription) 1 else 0))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserAccessibility> = parcelableCreator(UserAccessibility::fromParcel)

        fun fromParcel(parcel: Parcel): UserAccessibility = with(parcel) {
            // Any nonzero int reads as true, which matches the 1 or 0 that writeToParcel writes.
            UserAccessibility(audioDescription = readInt() != 0)
        }
    }

}
