/*
 * Carries a set of token strings, a lifetime and an optional scope across Android parcels.
 * writeToParcel and fromParcel walk the seven fields in the same order, and CREATOR hands reading
 * to fromParcel through VrtTokensCreator.
 */
package be.zaltator.login.userservices.model

import android.os.Parcel
import android.os.Parcelable
import be.zaltator.login.userservices.ext.KParcelable

data class VrtTokens(
    val accessToken: String
    , val tokenType: String
    , val refreshToken: String
    , val expiresIn: Long
    , val idToken: String
    , val videoToken: String?
    , val scope: String?
) : KParcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(accessToken)
        dest.writeString(tokenType)
        dest.writeString(refreshToken)
        dest.writeLong(expiresIn)
        dest.writeString(idToken)
        dest.writeString(videoToken)
        dest.writeString(scope)
    }

    /**
     * Splits on single spaces: "a b" gives [a, b], null gives an empty list, and an empty string
     * gives one empty entry.
     */
    fun scopes(): List<String> = scope?.split(" ") ?: emptyList()

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<VrtTokens> = VrtTokensCreator(this)

        // Reads must follow writeToParcel's order; the !! on the five required fields throws if
        // the parcel holds null there.
        fun fromParcel(parcel: Parcel): VrtTokens = VrtTokens(
            parcel.readString()!!
            , parcel.readString()!!
            , parcel.readString()!!
            , parcel.readLong()
            , parcel.readString()!!
            , parcel.readString()
            , parcel.readString()
        )

    }

}
