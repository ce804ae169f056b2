/*
 * Parcelable creator for VrtTokens that passes reading to the companion's fromParcel and makes
 * null-filled arrays of the requested size.
 */
package be.zaltator.login.userservices.model

import android.os.Parcel
import android.os.Parcelable

class VrtTokensCreator(private val companion: VrtTokens.Companion) : Parcelable.Creator<VrtTokens> {

    override fun newArray(size: Int): Array<VrtTokens?> = arrayOfNulls(size)

    override fun createFromParcel(source: Parcel): VrtTokens = companion.fromParcel(source)

}
