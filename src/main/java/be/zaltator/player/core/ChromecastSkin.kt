package be.zaltator.player.core

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * The different skins available for video player.
 */
@Parcelize
@Serializable
enum class ChromecastSkin(val skinName: String) : Parcelable
{
    // skinName is a separate lowercase string, so constant names can change without altering it.
    KETNET("ketnet"),
    VRTMAX("vrtmax"),
    VRTNWS("vrtnws"),
    SPORZA("sporza");
}
