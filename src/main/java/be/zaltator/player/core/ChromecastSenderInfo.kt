package be.zaltator.player.core

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Information about the cast sender.
 */
@Parcelize
@Serializable
data class ChromecastSenderInfo(
    val vrtClientName: String? = null,
    val vrtClientVersion: String? = null,
    val vrtClientPackage: String? = null,
    val vrtClientProduct: String? = null
) : Parcelable
