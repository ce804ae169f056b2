/*
 * Describes a media item that is read with kotlinx.serialization, using a custom serializer for
 * the drmExpired date. The same item can be passed between Android components as a Parcelable
 * through a hand-written parcel layout. writeToParcel and Creator.createFromParcel must handle the
 * fields in the same order and the same way. Each nullable number, playlist or list is preceded by
 * an int flag, 0 for null and 1 for present, and each list is preceded by its size. The
 * enhancePlaylist extension turns a Playlist into a MetaPlaylist with cumulative start and end
 * positions.
 */
package be.zaltator.mobile.lib.data

import android.os.Parcel
import android.os.Parcelable
import be.zaltator.mobile.lib.ext.NullableDateAsStringSerializer
import java.util.Date
import kotlinx.parcelize.parcelableCreator
import kotlinx.serialization.Serializable

@Serializable
data class MediaInfo(
   val channelId: String?,
   val title: String?,
   val shortDescription: String?,
   val posterImageUrl: String?,
   val duration: Int?,
   val aspectRatio: String?,
   val skinType: String?,
   val drm: String?,
   @Serializable(with = NullableDateAsStringSerializer::class)
   val drmExpired: Date?,
   val targetUrls: List<TargetUrl>,
   val playlist: Playlist?,
   val downloadUrls: List<TargetUrl>? = null,
) : Parcelable {

   override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeString(channelId)
      parcel.writeString(title)
      parcel.writeString(shortDescription)
      parcel.writeString(posterImageUrl)
      // The flag lets the reader tell a null duration apart from a duration of 0.
      if (duration==null) { parcel.writeInt(0) } else { parcel.writeInt(1); parcel.writeInt(duration) }
      parcel.writeString(aspectRatio)
      parcel.writeString(skinType)
      parcel.writeString(drm)
      // Date is Serializable, so it goes through writeSerializable, and the reader casts
      // readSerializable back to Date?.
      parcel.writeSerializable(drmExpired)
      // The size goes first so the reader knows how many TargetUrl entries follow, each written
      // inline by its own writeToParcel.
      parcel.writeInt(targetUrls.size)
      targetUrls.forEach { it.writeToParcel(parcel, flags) }
      if (playlist==null) { parcel.writeInt(0) } else { parcel.writeInt(1); playlist.writeToParcel(parcel, flags) }
      // Writing a flag before the size keeps a null list distinct from an empty list after the
      // round trip.
      if (downloadUrls==null) { parcel.writeInt(0) } else { parcel.writeInt(1); parcel.writeInt(downloadUrls.size); downloadUrls.forEach{ it.writeToParcel(parcel, flags) }}
   }

   override fun describeContents() = 0

   // Reads the fields in the order written by writeToParcel
   class Creator : Parcelable.Creator<MediaInfo> {
      override fun createFromParcel(parcel: Parcel) = MediaInfo(
         parcel.readString(),
         parcel.readString(),
         parcel.readString(),
         parcel.readString(),
         if (parcel.readInt()==0) null else parcel.readInt(),
         parcel.readString(),
         parcel.readString(),
         parcel.readString(),
         parcel.readSerializable() as Date?,
         ArrayList<TargetUrl>().apply {
            // Reads the count written before the list, then reads that many TargetUrl entries.
            val size = parcel.readInt()
            for (i in 0 until size)
               this.add(parcelableCreator<TargetUrl>().createFromParcel(parcel))
         },
         if(parcel.readInt() == 0) null else Playlist.CREATOR.createFromParcel(parcel),
         if (parcel.readInt() == 0) null else
            ArrayList<TargetUrl>().apply {
               val size = parcel.readInt()
               for (i in 0 until size)
                  this.add(parcelableCreator<TargetUrl>().createFromParcel(parcel))
            }
      )

      override fun newArray(size: Int) = arrayOfNulls<MediaInfo?>(size)
   }

   companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<MediaInfo> = Creator()
   }

}

/**
 * Each item starts where the previous one ends, and the first item starts at 0. For example,
 * durations 15000 and 30000 produce the ranges 0–15 and 15–45.
 */
fun Playlist.enhancePlaylist(): MetaPlaylist {
    val list = mutableListOf<MetaPlaylistItem>()
    content.forEach {
        val lastItem = if (list.size > 0) list[list.size - 1] else null
        val start = lastItem?.end ?: 0

        // eventType is matched after lowercasing, and both "standard" and any unknown type become
        // STANDARD.
        list += MetaPlaylistItem(start, start + it.duration / 1000, it.duration / 1000, it.skippable, when (it.eventType.lowercase()) {
            "bumper" -> MetaPlaylistItemType.BUMPER
            "trailer" -> MetaPlaylistItemType.TRAILER
            "ad" -> MetaPlaylistItemType.AD
            "onboarding" -> MetaPlaylistItemType.ONBOARDING
            "promotional" -> MetaPlaylistItemType.PROMOTIONAL
            "standard" -> MetaPlaylistItemType.STANDARD
            else -> MetaPlaylistItemType.STANDARD
        })
    }
    return MetaPlaylist(list)
}
