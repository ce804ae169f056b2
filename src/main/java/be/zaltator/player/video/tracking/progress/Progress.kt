/*
 * Helpers for progress tracking: media ids from URIs and stored keys, the bearer header for the
 * resume service, and JSON text that carries a Progress through shared preferences.
 */
package be.zaltator.player.video.tracking.progress

import be.zaltator.login.userservices.model.VrtTokens
import be.zaltator.player.core.MediaUri
import be.zaltator.player.core.Progress
import org.json.JSONObject

/**
 * The id progress is kept under, locally and on the resume server: a media reference's id, or a
 * stream's URL.
 */
internal fun extractMediaId(uri: MediaUri): String = when (uri) {
    is MediaUri.Vrt -> uri.mediaReference
    is MediaUri.Stream -> uri.url
}

/**
 * The access token is sent as a Bearer credential.
 */
internal fun authorizationHeader(tokens: VrtTokens): String = "Bearer ${tokens.accessToken}"

/** Reads a progress stored by [toSharedPreferenceString]. */
internal fun toProgress(s: String): Progress = JSONObject(s).run {
    // The keys must match those written by toSharedPreferenceString; a missing key makes
    // JSONObject throw.
    Progress(getDouble("time"), getDouble("duration"), getLong("timestamp"))
}

/**
 * e.g. time 12.5 and duration 60 produce {"time":12.5,"duration":60,...} along with the timestamp.
 */
internal fun Progress.toSharedPreferenceString(): String =
    JSONObject().put("time", time).put("duration", duration).put("timestamp", timestamp).toString()

/** The media id of a stored key: a key that is a media URI gives its id, any other key is one. */
internal fun extractMediaId(key: String): String = runCatching { MediaUri(key) }.getOrNull()?.let { extractMediaId(it) } ?: key
