/*
 * Wraps one channel name string so it can be serialized with kotlinx.serialization or passed
 * between Android components as a Parcelable, with eight predefined instances.
 */
package be.zaltator.player.core

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class Channel(val channelName: String) : Parcelable{

    companion object{
        val Een = Channel("een")
        val Canvas = Channel("canvas")
        val Ketnet = Channel("ketnet")
        val Radio1 = Channel("radio1")
        val Radio2 = Channel("radio2")
        val Mnm = Channel("mnm")
        val StuBru = Channel("stubru")
        val Klara = Channel("klara")

        @JvmField val CREATOR : Parcelable.Creator<Channel> = object : Parcelable.Creator<Channel> {
            override fun createFromParcel(parcel: Parcel): Channel {
                // Reads back the single string that writeToParcel writes, so both sides must keep
                // the same order of fields.
                return Channel(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Channel?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Only the name is written, and data class equality compares just that name.
        out.writeString(channelName)
    }
}
