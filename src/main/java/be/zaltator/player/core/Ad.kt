/*
 * Ad identified by its URL, serializable and parcelable between Android components.
 */
package be.zaltator.player.core

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
public data class Ad(val url: String) : Parcelable
