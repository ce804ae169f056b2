/*
 * Builds a VrtCastMediaInfo from a Google Cast MediaInfo. Title, subtitle and the first image URL
 * come from the Cast metadata, and identifiers, playback, analytics, resume and product fields
 * come from nested sections of the customData JSON. The MediaInfo content type decides between
 * audio and video. The function returns null unless the id section and both analytics session ids
 * are present.
 */
package be.zaltator.player.casting.ext

import be.zaltator.player.casting.VrtCastMediaInfo
import be.zaltator.player.core.ChromecastMediaType
import be.zaltator.player.core.MediaUri
import be.zaltator.player.core.MetaData
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata

fun MediaInfo.toVrtCastMediaInfo(): VrtCastMediaInfo? {
    // Metadata
    val title = metadata?.getString(MediaMetadata.KEY_TITLE)
    val subTitle = metadata?.getString(MediaMetadata.KEY_SUBTITLE)
    val imageUrl = metadata?.images?.firstOrNull()?.url?.toString()
    val metaData = MetaData(
        title = title,
        image = imageUrl,
        subtitle = subTitle
    )
    // ID part
    val idJSONObject = customData?.optJSONObject("id")
    // optString returns an empty string for a missing key rather than null, so these values are
    // null only when customData or the id object is absent.
    val type = idJSONObject?.optString("type")
    val mediaReference = idJSONObject?.optString("mediaReference")
    val ucrId = idJSONObject?.optString("ucrId")
    // Playback part
    val playbackJSONObject = customData?.optJSONObject("playback")
    val streamUrl = playbackJSONObject?.optString("streamUrl")
    val streamType = playbackJSONObject?.optString("streamType")
    val title1 = playbackJSONObject?.optString("title")
    val duration = playbackJSONObject?.optDouble("duration")
    // Falls back to false when there is no playback object, and optBoolean also gives false for a
    // missing key.
    val isLiveToVOD = playbackJSONObject?.optBoolean("isLiveToVod") ?: false
    val contentType = playbackJSONObject?.optString("contentType")
    val mediaType = playbackJSONObject?.optString("mediaType")
    val contentId = playbackJSONObject?.optString("contentId")
    // Analytics part
    val analyticsJSONObject = customData?.optJSONObject("analytics")
    val sessionJSONObject = analyticsJSONObject?.optJSONObject("session")
    // This id and the next one decide whether any result is returned, and they are null only when
    // the analytics or session object is missing.
    val mediaSessionId = sessionJSONObject?.optString("mediaSessionId")
    val originalMediaSessionId = sessionJSONObject?.optString("originalMediaSessionId")
    val media = analyticsJSONObject?.optJSONObject("media")
    val media_mediaId = media?.optString("mediaId")
    val mediaContentBrand = media?.optString("contentBrand")
    val mediaMediaNameKey = media?.optString("mediaName")
    val mediaMediaTypeKey = media?.optString("mediaType")
    val mediaStreamTypeKey = media?.optString("streamType")
    val mediaMediaLengthKey = media?.optString("mediaLength")
    val mediaPublicationIdKey = media?.optString("publicationId")
    val page = analyticsJSONObject?.optJSONObject("page")
    val pageNameKey = page?.optString("pageName")
    val pageContentBrandKey = page?.optString("contentBrand")
    val pageTouchpointBrandKey = page?.optString("touchpointBrand")
    val debugger = analyticsJSONObject?.optJSONObject("debugger")
    val debuggerDebuggerCodeKey = debugger?.optString("debuggerCode")
    // Ads part
    val adsJSONArray = customData?.optJSONArray("ads")
    // Resume Point
    val resumeJSONObject = customData?.optJSONObject("resumepoint")
    val resumeId = resumeJSONObject?.optString("id")
    val resumeTitle = resumeJSONObject?.optString("title")
    // External
    val ebaMediaSessionId = customData?.optString("ebaMediaSessionId")
    val spMediaSessionId = customData?.optString("spMediaSessionId")
    // Other
    val product = customData?.optString("product")
    // productSpecificId is taken only when its key exists, and otherwise, or without customData,
    // it stays null.
    val productSpecificId = customData?.run {
        val clientCode = if (has("clientCode")) getString("clientCode") else null
        if (has("productSpecificId")) {
            getString("productSpecificId")
        } else {
            null
        }
    }
    // Declared as a var outside the let block because it is assigned inside the lambda.
    var mediaUri: MediaUri? = null
    (customData
        ?.optJSONObject("id")
        ?.optString("mediaReference")
        ?.let {
            mediaUri = MediaUri.Vrt(it)
        })

    // A content type containing audio, such as audio/mpeg, selects AUDIO, while video/mp4 or a
    // null content type selects VIDEO.
    val mediaTypeChromecast =
        if (this.contentType?.contains(Regex("audio")) == true) ChromecastMediaType.AUDIO else ChromecastMediaType.VIDEO

    // If any of these three is missing there is nothing to build, so the caller gets null.
    if (mediaUri == null || originalMediaSessionId == null || mediaSessionId == null) {
        return null
    } else {
        // mediaUri needs !! because a var that is captured and assigned in a lambda cannot be
        // smart cast, even after the null check.
        val vrtCastMediaInfo = VrtCastMediaInfo(
            product = product,
            productSpecificId = productSpecificId,
            metaData = metaData,
            mediaUri = mediaUri!!,
            mediaType = mediaTypeChromecast,
            originalMediaSessionId = originalMediaSessionId,
            ucrMediaSessionId = mediaSessionId
        )
        return vrtCastMediaInfo
    }
}
