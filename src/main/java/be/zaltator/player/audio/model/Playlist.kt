/*
 * Holds an ordered list of audio tracks and finds the neighbours of a track by position, locating
 * the current track by its media URI. It converts to and from JSON through kotlinx serialization.
 * As a parcel it is a track count followed by each track's own parceled data, which Creator reads
 * back by delegating to AudioConfiguration's creator.
 */
package be.zaltator.player.audio.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Serializable
data class Playlist(
    val tracks: List<AudioConfiguration>,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Playlist> = Creator()

        fun fromJson(json: String): Playlist {
            return Json.decodeFromString(json)
        }
    }

    class Creator : Parcelable.Creator<Playlist> {
        override fun createFromParcel(parcel: Parcel): Playlist {

            val tracks: MutableList<AudioConfiguration> = arrayListOf()
            // The leading count written by writeToParcel tells how many track records follow.
            repeat(parcel.readInt()) {
                tracks.add(AudioConfiguration.CREATOR.createFromParcel(parcel))
            }
            return Playlist(tracks)
        }

        override fun newArray(size: Int): Array<Playlist?> {
            return arrayOfNulls(size)
        }
    }

    fun getNextTrack(currentTrack: AudioConfiguration): AudioConfiguration? {
        val indexOfTrack = indexOfTrack(currentTrack)
        // Returns null when the list has one track, when the current track is absent, or when it
        // is the last one; with three tracks, index 1 gives tracks[2] and index 2 gives null.
        return if (tracks.size != 1 && indexOfTrack != -1 && indexOfTrack != tracks.size - 1) {
            tracks[indexOfTrack + 1]
        } else null
    }

    fun getPreviousTrack(currentTrack: AudioConfiguration): AudioConfiguration? {
        val indexOfTrack = indexOfTrack(currentTrack)
        return if (tracks.size != 1 && indexOfTrack != -1 && indexOfTrack != 0) {
            tracks[indexOfTrack - 1]
        } else null
    }

    /**
     * Returns the first match, so when URIs are duplicated the earliest index wins; a null
     * argument matches an entry whose mediaUri is null.
     */
    fun indexOfTrack(configuration: AudioConfiguration?): Int {
        var i = 0
        for (entry in tracks) {
            // Tracks are matched by their media URI only.
            if (entry.mediaUri == configuration?.mediaUri) {
                return i
            }
            i++
        }
        return -1
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(tracks.size)
        tracks.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    fun toJson(): String {
        return Json.encodeToString(this)
    }
}
