/*
 * Parcelable base whose describeContents always returns 0, leaving writeToParcel to implement.
 */
package be.zaltator.login.userservices.ext

import android.os.Parcel
import android.os.Parcelable

interface KParcelable : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int)
}
