/*
 * Defines a closed set of two media kinds, video and audio, each a singleton object that can be
 * serialized with kotlinx.serialization or passed through Android Parcels. Parcelling keeps
 * singleton identity: reading never builds a new instance and always returns the existing object.
 */
package be.zaltator.mobile.lib.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
sealed class MediaType : Parcelable {
    @Serializable
    object Video : MediaType() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Writes a single int that CREATOR reads back and ignores; Audio writes the same 1, so
            // the bytes do not identify the kind.
            out.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Video> = object : Parcelable.Creator<Video> {
            override fun createFromParcel(parcel: Parcel): Video {
                // Reads the int so the parcel position moves past what writeToParcel wrote, then
                // returns the singleton.
                parcel.readInt()
                return Video
            }

            override fun newArray(size: Int): Array<Video?> {
                return arrayOfNulls(size)
            }
        }
    }

    @Serializable
    object Audio : MediaType() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Audio> = object : Parcelable.Creator<Audio> {
            override fun createFromParcel(parcel: Parcel): Audio {
                // The result depends only on which CREATOR reads the parcel, not on the value
                // read.
                parcel.readInt()
                return Audio
            }

            override fun newArray(size: Int): Array<Audio?> {
                return arrayOfNulls(size)
            }
        }
    }
}
