package be.zaltator.player.core

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * An enumeration type indicating the format of the media.
 */
@Parcelize
@Serializable
enum class ChromecastMediaType : Parcelable
{
    // Constants are parcelled and serialized by name, so renaming one breaks stored or sent
    // values.
    VIDEO,
    AUDIO;
}
