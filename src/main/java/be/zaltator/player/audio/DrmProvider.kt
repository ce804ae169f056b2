/*
 * Adds a Widevine DRM configuration to a MediaItem builder when a token is given, and returns the
 * builder unchanged otherwise.
 */
package be.zaltator.player.audio

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem

internal fun MediaItem.Builder.setVrtDrm(token: String?, offlineKeySet: ByteArray? = null): MediaItem.Builder {
    if (token != null) {
        // The token travels as a query parameter on the license server URI.
        val licenseUri = Uri.parse("https://widevine-proxy.drm.technology/proxy")
            .buildUpon()
            .appendQueryParameter("token", token)
            .build()
            .toString()

        // A non-null offlineKeySet lets stored keys be used in place of a fresh license request.
        this.setDrmConfiguration(
            MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID)
                .setKeySetId(offlineKeySet)
                .setLicenseUri(licenseUri)
                .build()
        )
    }
    return this
}
