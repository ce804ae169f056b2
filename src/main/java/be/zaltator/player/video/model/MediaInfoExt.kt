/*
 * Converts MediaInfo into the player's SourceDescription and rebuilds descriptions for live
 * playback. toSourceDescription orders target URLs with DASH first and turns each into a
 * TypedSource with optional DRM. It then adds ads, a poster and the "playlist" metadata that
 * Player.toPlaylistItems reads back. updateLiveStartTimestamp rebuilds every source with a "t"
 * query parameter and carries over DRM, type, metadata, ads and poster.
 */
package be.zaltator.player.video.model

import android.content.Context

import be.zaltator.mobile.lib.data.MediaInfo
import be.zaltator.mobile.lib.data.TargetUrl
import be.zaltator.mobile.lib.data.enhancePlaylist
import be.zaltator.mobile.lib.ext.nearestImageProfile
import be.zaltator.player.core.Ad
import be.zaltator.player.core.MetaData
import be.zaltator.player.video.VideoAds

import com.valsafen.android.api.source.SourceDescription
import com.valsafen.android.api.source.SourceType
import com.valsafen.android.api.source.TypedSource
import com.valsafen.android.api.source.drm.KeySystemConfiguration
import com.valsafen.android.api.source.drm.preintegration.VudrmDRMConfiguration
import com.valsafen.android.api.source.metadata.MetadataDescription

import okhttp3.HttpUrl.Companion.toHttpUrl

internal fun MediaInfo.toSourceDescription(context: Context, metaData: MetaData?, ad: Ad?): SourceDescription {

    // Shadows the ad parameter with what VideoAds.provide returns, and only a non-null result is
    // attached.
    val ad = VideoAds.provide(ad)

    val sources = targetUrls
        .sortedWith(TargetUrl.mpegDashFirstComparator)
        .map { it.toTypedSource(drm) }
        .toTypedArray()

    return SourceDescription.Builder(*sources).apply {

        if (allowAds && ad != null) {
            ads(ad)
        }

        // If no image is provided via metadata, then use our own posterImageUrl by default
        if (metaData?.image != null || posterImageUrl != null) {
            // The !! runs only when metaData.image is null, and the enclosing check then
            // guarantees that posterImageUrl is set.
            poster(metaData?.image ?: posterImageUrl!!.nearestImageProfile(context))
        }

        // Expose the playlist to the player through the source metadata
        metadata(
            MetadataDescription(mapOf(
                "playlist" to playlist?.enhancePlaylist()
            ))
        )

    }.build()
}

/**
 * Ads are allowed for a null or 0 duration or for 30_000 and above, so 20_000 blocks ads and
 * 45_000 allows them.
 */
internal val MediaInfo.allowAds: Boolean
    get() = duration.let { it == null || it == 0 || it >= 30_000 }

internal fun MediaInfo.isLive() = skinType == "live"

internal fun SourceDescription.updateLiveStartTimestamp(iso8601FormattedDate: String): SourceDescription {

    val sources = sources.map {

        // toHttpUrl throws on a src that is not an http or https URL, and any existing t value is
        // replaced.
        val url = it.src.toHttpUrl()
            .newBuilder()
            .setEncodedQueryParameter(
                "t",
                iso8601FormattedDate
            )
            .build()

        TypedSource.Builder(url.toString()).apply {
            it.drm?.let { d -> drm(d) }
            it.type?.let { t -> type(t) }
        }.build()
    }

    val poster = poster
    val sourceMetadata = metadata

    return SourceDescription.Builder(*sources.toTypedArray()).apply {
        if (sourceMetadata != null) {
            metadata(sourceMetadata)
        }
        ads(*ads.toTypedArray())
        if (poster != null) {
            poster(poster)
        }
    }.build()
}

internal fun TargetUrl.toTypedSource(drmToken: String?): TypedSource =
    TypedSource.Builder(url).apply {

        type.value.toSourceType()?.let {
            type(it)
        }

        // A null token leaves the source without DRM; otherwise one token configures both the
        // Widevine and the PlayReady license servers.
        if (drmToken != null) {
            drm(VudrmDRMConfiguration.Builder(drmToken)
                .widevine(KeySystemConfiguration.Builder("https://widevine-proxy.drm.technology/proxy").build())
                .playready(KeySystemConfiguration.Builder("https://playready-license.drm.technology/rightsmanager.asmx").build())
                .build())
        }
    }.build()

/**
 * Any value other than "hls" or "mpeg_dash" gives null, so toTypedSource sets no type.
 */
internal fun String.toSourceType() =
    when (this) {
        "hls" -> SourceType.HLS
        "mpeg_dash" -> SourceType.DASH
        else -> null
    }
