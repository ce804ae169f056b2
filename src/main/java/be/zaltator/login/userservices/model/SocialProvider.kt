/*
 * Holds one social sign-in provider's display settings (icon, text and three colours) and
 * per-platform enable flags, filled from JSON through Gson and passed between Android components
 * as a Parcel. writeToParcel and fromParcel must handle the fields in the same order, because a
 * Parcel is read back by position; the booleans travel as the ints 1 or 0.
 */
package be.zaltator.login.userservices.model

import android.os.Parcel
import android.os.Parcelable
import be.zaltator.login.userservices.ext.KParcelable
import be.zaltator.login.userservices.ext.parcelableCreator
import com.google.gson.annotations.SerializedName

data class SocialProvider(
        val id: String,
        val icon: String,
        val text: String,

        @SerializedName("textColor")
        val textColor: String,

        @SerializedName("backgroundColor")
        val backgroundColor: String,

        @SerializedName("borderColor")
        val borderColor: String,

        @SerializedName("enableIos")
        val enableIos: Boolean,

        @SerializedName("enableAndroid")
        val enableAndroid: Boolean) : KParcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(icon)
        writeString(text)
        writeString(textColor)
        writeString(backgroundColor)
        writeString(borderColor)
        writeInt((if (enableIos) 1 else 0))
        writeInt((if (enableAndroid) 1 else 0))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SocialProvider> = parcelableCreator(SocialProvider::fromParcel)

        /**
         * Each string read is asserted non-null with !!, so a null string in the parcel throws
         * NullPointerException instead of building a provider.
         */
        fun fromParcel(parcel: Parcel): SocialProvider = with(parcel) {
            SocialProvider(
                    id = readString()!!,
                    icon = readString()!!,
                    text = readString()!!,
                    textColor = readString()!!,
                    backgroundColor = readString()!!,
                    borderColor = readString()!!,
                    enableIos = readInt() != 0,
                    enableAndroid = readInt() != 0)
        }
    }

}
