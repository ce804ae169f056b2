/*
 * Builds a compact token describing the app, OS, device, player and DRM support, signed with
 * HMAC-SHA256 under the caller's key id and secret. The claims are gathered into a map, and each
 * one is then added to the builder before signing. The token expires one day after it is created.
 */
package be.zaltator.mobile.lib.util

import android.os.Build

import be.zaltator.mobile.lib.data.JwtParamApp
import be.zaltator.mobile.lib.data.JwtParamOs
import be.zaltator.mobile.lib.data.JwtParamPlayer
import be.zaltator.mobile.lib.model.PlayerAuthentication

import io.jsonwebtoken.Jwts
import io.jsonwebtoken.SignatureAlgorithm
import io.jsonwebtoken.security.Keys

fun createPlayerInfoJwt(playerAuthentication: PlayerAuthentication?, versionName: String): String? {
    // All three credentials must be non-empty, or no token is made; after this check the later
    // null-safe accesses never actually see null.
    if (playerAuthentication?.kid.isNullOrEmpty() || playerAuthentication?.secret.isNullOrEmpty() || playerAuthentication?.clientName.isNullOrEmpty()) {
        return null
    }

    val appData = JwtParamApp(
        type = "native",
        name = playerAuthentication?.clientName ?: "",
        version = versionName
    )
    val osData = JwtParamOs(
        version = Build.VERSION.SDK_INT.toString()
    )
    val playerData = JwtParamPlayer("be.zaltator.mobile.lib", "27.4.0")

    // Only schemes whose level could be read are added, so an empty map is sent when neither
    // scheme is available.
    val drmData: MutableMap<String, String> = mutableMapOf()
    DrmInfo.getDrmSecurityLevel(DrmInfo.Type.Widevine)?.let { drmData["widevine"] = it }
    DrmInfo.getDrmSecurityLevel(DrmInfo.Type.PlayReady)?.let { drmData["playready"] = it }

    val claims = mapOf(
        "exp" to timeStamp24hFromNow(),
        "platform" to "phone",
        "app" to appData,
        "device" to "${Build.MANUFACTURER} ${Build.MODEL}",
        "os" to osData,
        "player" to playerData,
        "drm" to drmData,
    )

    return Jwts.builder()
        .setHeaderParam("kid", playerAuthentication?.kid)
        .setHeaderParam("typ", "JWT")
        .apply {
            claims.forEach { (claim, value) -> claim(claim, value) }
        }
        .signWith(Keys.hmacShaKeyFor(playerAuthentication?.secret?.toByteArray()), SignatureAlgorithm.HS256)
        .compact()
}

private fun timeStamp24hFromNow(): Long {
    // exp is in whole seconds since the epoch, and 86,400 seconds is one day; for example,
    // 1,000,000,000 becomes 1,000,086,400.
    return (System.currentTimeMillis() / 1000L) + 86_400L
}
