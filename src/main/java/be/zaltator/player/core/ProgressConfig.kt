/*
 * Says whether progress is tracked and resumed, and for which platform. It can be parcelled and
 * serialized, and every field has a default, so an empty config tracks nothing.
 */
package be.zaltator.player.core

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Keep
@Parcelize
@Serializable
data class ProgressConfig(val shouldTrackProgress: Boolean = false,
                          val shouldResumeFromProgress: Boolean = false,
                          val platformType: ProgressPlatformType = ProgressPlatformType.APP) : Parcelable
