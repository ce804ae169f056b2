/*
 * Holds the player's UI options as an immutable data class whose defaults give a full control set,
 * and makes it Parcelable by hand so it can be passed through a Parcel. writeToParcel writes every
 * field in declaration order, and the CREATOR companion reads them back in that same order to
 * rebuild the object.
 */
package be.zaltator.player.core

import android.content.pm.ActivityInfo
import android.os.Parcel
import android.os.Parcelable

data class UiConfiguration(
    val enabled: UiEnabled = UiEnabled.Enabled,
    val allowFullscreen: Boolean = true,
    val showPipButton: Boolean = true,
    val showVideoTitleInline: Boolean = true,
    val showVideoTitleFullscreen: Boolean = true,
    val showMuteButton: Boolean = true,
    val seekForward: Double = 15.0,
    val seekBackward: Double = 15.0,
    val customChromecastModal: Boolean = false,
    val exitFullscreenOnEnd: Boolean = true,

    // Couple fullscreen enter/exit to screen rotation.
    val fullscreenOrientationCoupling: Boolean = false,

    // Show a reduced set of controls in the inline (non-fullscreen) overlay.
    val inlineMinimalControls: Boolean = false,

    // Screen orientation (an ActivityInfo constant) used for the fullscreen activity.
    val fullscreenActivityOrientation: Int = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
) : Parcelable {

    override fun writeToParcel(
        out: Parcel,
        flags: Int
    ) {
        // The order of writes here must match the order of reads in createFromParcel; a field
        // added, removed or moved on only one side shifts every later value. The enum goes in by
        // its constant name and is read back with valueOf.
        out.writeString(enabled.name)
        // Booleans go in as 1 or 0. The reader treats any nonzero int as true.
        out.writeInt(if (allowFullscreen) 1 else 0)
        out.writeInt(if (showPipButton) 1 else 0)
        out.writeInt(if (showVideoTitleInline) 1 else 0)
        out.writeInt(if (showVideoTitleFullscreen) 1 else 0)
        out.writeInt(if (showMuteButton) 1 else 0)
        out.writeDouble(seekForward)
        out.writeDouble(seekBackward)
        out.writeInt(if (customChromecastModal) 1 else 0)
        out.writeInt(if (exitFullscreenOnEnd) 1 else 0)
        out.writeInt(if (fullscreenOrientationCoupling) 1 else 0)
        out.writeInt(if (inlineMinimalControls) 1 else 0)
        // The orientation is written as a raw int, with no check that it is a valid ActivityInfo
        // constant.
        out.writeInt(fullscreenActivityOrientation)
    }

    /**
     * No file descriptors are written, so no content flags apply.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<UiConfiguration> {
        override fun createFromParcel(parcel: Parcel): UiConfiguration {
            // The `!!` throws if the name string is null, and valueOf throws if no UiEnabled
            // constant has that name.
            return UiConfiguration(
                enabled = UiEnabled.valueOf(parcel.readString()!!),
                allowFullscreen = parcel.readInt() != 0,
                showPipButton = parcel.readInt() != 0,
                showVideoTitleInline = parcel.readInt() != 0,
                showVideoTitleFullscreen = parcel.readInt() != 0,
                showMuteButton = parcel.readInt() != 0,
                seekForward = parcel.readDouble(),
                seekBackward = parcel.readDouble(),
                customChromecastModal = parcel.readInt() != 0,
                exitFullscreenOnEnd = parcel.readInt() != 0,
                fullscreenOrientationCoupling = parcel.readInt() != 0,
                inlineMinimalControls = parcel.readInt() != 0,
                fullscreenActivityOrientation = parcel.readInt(),
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<UiConfiguration?> {
            return arrayOfNulls(size)
        }
    }
}
