/*
 * Pairs a stream URL with its type and ranks such pairs by type for playback preference. The
 * public hlsFirstComparator checks for "hls", then hands off to the private fallback comparator
 * for "hls_fallback", which hands off to mpegDashFirstComparator for "mpeg_dash". Types matching
 * none of these tie at zero.
 */
package be.zaltator.mobile.lib.data

import android.os.Parcelable
import java.util.Comparator
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class TargetUrl(
    val type: TargetUrlType,
    val url: String,
) : Parcelable {

    companion object {

        /**
         * Example: types [mpeg_dash, other, hls_fallback, hls] sorted with this become [hls,
         * hls_fallback, mpeg_dash, other]. Two "hls" entries tie.
         */
        val hlsFirstComparator: Comparator<TargetUrl> =
            Comparator { targetUrl1, targetUrl2 ->
                when {
                    targetUrl1.type.value == "hls" && targetUrl2.type.value == "hls" -> 0
                    targetUrl1.type.value == "hls" -> -1
                    targetUrl2.type.value == "hls" -> 1
                    else -> hlsFallbackFirstComparator.compare(targetUrl1, targetUrl2)
                }
            }

        private val hlsFallbackFirstComparator: Comparator<TargetUrl> =
            Comparator { targetUrl1, targetUrl2 ->
                when {
                    targetUrl1.type.value == "hls_fallback" && targetUrl2.type.value == "hls_fallback" -> 0
                    targetUrl1.type.value == "hls_fallback" -> -1
                    targetUrl2.type.value == "hls_fallback" -> 1
                    else -> mpegDashFirstComparator.compare(targetUrl1, targetUrl2)
                }
            }

        /**
         * Used alone, this puts only "mpeg_dash" first and ties everything else, including "hls".
         */
        val mpegDashFirstComparator: Comparator<TargetUrl> =
            Comparator { targetUrl1, targetUrl2 ->
                when {
                    targetUrl1.type.value == "mpeg_dash" && targetUrl2.type.value == "mpeg_dash" -> 0
                    targetUrl1.type.value == "mpeg_dash" -> -1
                    targetUrl2.type.value == "mpeg_dash" -> 1
                    else -> 0
                }
            }
    }
}
