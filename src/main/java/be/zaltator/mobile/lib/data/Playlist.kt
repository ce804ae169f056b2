/*
 * Parcels playlists by hand: a Playlist writes its item count and then each item's fields, and its
 * CREATOR reads them back using the same count and order. A parcel carries no field names, so each
 * createFromParcel must read exactly what the matching writeToParcel wrote.
 */
package be.zaltator.mobile.lib.data

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/**
 * The media service's ad/segment playlist of a media item; enhancePlaylist turns it into a MetaPlaylist.
 */
@Serializable
data class Playlist(val content: List<PlaylistItem>) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count goes first so createFromParcel knows how many item records follow, e.g. 3 and
        // then three eventType/duration/skippable groups.
        parcel.writeInt(content.size)
        content.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Playlist> = object : Parcelable.Creator<Playlist> {
            override fun createFromParcel(parcel: Parcel) =
                Playlist(List(parcel.readInt()) { PlaylistItem.CREATOR.createFromParcel(parcel) })

            override fun newArray(size: Int) = arrayOfNulls<Playlist?>(size)
        }
    }
}

/**
 * One playlist entry: its duration in milliseconds, whether it may be skipped and its event type
 * (bumper, trailer, ad, onboarding, promotional or standard).
 */
@Serializable
data class PlaylistItem(
    val eventType: String,
    val duration: Int,
    val skippable: Boolean,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(eventType)
        parcel.writeInt(duration)
        // skippable is sent as an Int, 1 or 0, and read back as readInt() == 1.
        parcel.writeInt(if (skippable) 1 else 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlaylistItem> = object : Parcelable.Creator<PlaylistItem> {
            // Reads in write order: eventType, duration, skippable. eventType must be present
            // because the constructor takes a non-null String.
            override fun createFromParcel(parcel: Parcel) =
                PlaylistItem(parcel.readString()!!, parcel.readInt(), parcel.readInt() == 1)

            override fun newArray(size: Int) = arrayOfNulls<PlaylistItem?>(size)
        }
    }
}
