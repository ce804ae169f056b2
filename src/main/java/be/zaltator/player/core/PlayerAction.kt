/*
 * Defines the player commands as a sealed hierarchy that works with both kotlinx serialization and
 * Android Parcel. The two skip commands carry a seconds count, written to the parcel as a single
 * long. Each singleton command writes one marker int, and its CREATOR reads that int back before
 * returning the same instance, so writes and reads stay aligned. These writeToParcel methods
 * record no subclass tag, so a reader must use the CREATOR of the concrete type that was written.
 */
package be.zaltator.player.core

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
sealed class PlayerAction : Parcelable {
    @Serializable
    data class SkipForward(val seconds: Long) : PlayerAction() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeLong(seconds)
        }
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SkipForward> = object : Parcelable.Creator<SkipForward> {
                override fun createFromParcel(parcel: Parcel): SkipForward {
                    // Reads back the one long that writeToParcel wrote. For example,
                    // SkipForward(30) writes 30 and is rebuilt as SkipForward(30).
                    return SkipForward(parcel.readLong())
                }

                override fun newArray(size: Int): Array<SkipForward?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    @Serializable
    data class SkipBackward(val seconds: Long) : PlayerAction() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeLong(seconds)
        }
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SkipBackward> = object : Parcelable.Creator<SkipBackward> {
                override fun createFromParcel(parcel: Parcel): SkipBackward {
                    return SkipBackward(parcel.readLong())
                }

                override fun newArray(size: Int): Array<SkipBackward?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    @Serializable
    object NextTrack : PlayerAction() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1) // Marker for object
        }

        @JvmField
        val CREATOR: Parcelable.Creator<NextTrack> = object : Parcelable.Creator<NextTrack> {
            override fun createFromParcel(parcel: Parcel): NextTrack {
                // The marker is read and discarded only to move the parcel position past it. Its
                // value is never checked, and the singleton is returned whatever was stored.
                parcel.readInt()
                return NextTrack
            }
            // The array comes back filled with nulls at the requested size; Parcel fills the slots
            // during typed array reads.
            override fun newArray(size: Int): Array<NextTrack?> = arrayOfNulls(size)
        }
    }

    @Serializable
    object PreviousTrack : PlayerAction() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1) // Marker for object
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PreviousTrack> = object : Parcelable.Creator<PreviousTrack> {
            override fun createFromParcel(parcel: Parcel): PreviousTrack {
                parcel.readInt()
                return PreviousTrack
            }
            override fun newArray(size: Int): Array<PreviousTrack?> = arrayOfNulls(size)
        }
    }

    @Serializable
    object Pause : PlayerAction() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1) // Marker for object
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Pause> = object : Parcelable.Creator<Pause> {
            override fun createFromParcel(parcel: Parcel): Pause {
                // Consumes the marker written by Pause.writeToParcel, as the other singleton
                // CREATORs do.
                parcel.readInt()
                return Pause
            }
            override fun newArray(size: Int): Array<Pause?> = arrayOfNulls(size)
        }
    }

    @Serializable
    object Stop : PlayerAction() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1) // Marker for object
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Stop> = object : Parcelable.Creator<Stop> {
            override fun createFromParcel(parcel: Parcel): Stop {
                parcel.readInt()
                return Stop
            }
            override fun newArray(size: Int): Array<Stop?> = arrayOfNulls(size)
        }
    }

    /**
     * Like the other singleton commands, Close has no state, so equality and round trips rely on
     * there being only one instance.
     */
    @Serializable
    object Close : PlayerAction() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1) // Marker for object
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Close> = object : Parcelable.Creator<Close> {
            override fun createFromParcel(parcel: Parcel): Close {
                parcel.readInt()
                return Close
            }
            override fun newArray(size: Int): Array<Close?> = arrayOfNulls(size)
        }
    }
}
