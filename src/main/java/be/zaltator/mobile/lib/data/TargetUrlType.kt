/*
 * Wraps the raw type string, which the comparators match exactly and case-sensitively.
 */
package be.zaltator.mobile.lib.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@JvmInline
@Serializable
value class TargetUrlType(val value: String) : Parcelable
