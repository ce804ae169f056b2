/*
 * Guesses a subtitle format from raw text. After NULs, the byte order mark and line endings are
 * normalised, text starting with WEBVTT counts as WebVTT. Because TTML detection always answers
 * false, everything else is reported as SRT.
 */
package com.valsafen.android.internal.sideloadtexttrack

import com.valsafen.android.api.player.track.texttrack.TextTrackType

val VALID_WEBVTT_FILE_SIGNATURES = arrayOf(
    "WEBVTT",
    "WEBVTT ",
    "WEBVTT\t",
    "WEBVTT\n"
)
const val MINIMUM_WEBVTT_MANIFEST_LENGTH = 6

fun cleanWebVttManifestString(dirtyManifestString: String): String {
    // "\r\n" is replaced before a lone "\r", so each CRLF becomes one newline, not two.
    return dirtyManifestString
        .replace("\u0000", " ")
        .replace("\r\n", "\n")
        .replace("\uFEFF", "")
        .replace("\r", "\n")
}

fun isWebVttManifestStringValid(manifestString: String): Boolean {
    if (manifestString.length < MINIMUM_WEBVTT_MANIFEST_LENGTH) {
        return false
    } else {
        // Because the bare WEBVTT signature is listed, any text starting with it matches, whatever
        // follows; the longer signatures never change the result.
        return VALID_WEBVTT_FILE_SIGNATURES.any { signature ->
            manifestString.startsWith(signature)
        }
    }
}

fun isWebVttValid(dirtyManifestString: String): Boolean {
    val manifestString: String = cleanWebVttManifestString(dirtyManifestString)
    return isWebVttManifestStringValid(manifestString)
}

fun isTtmlValid(xmlString: String): Boolean {
    // TTML subtitles are not detected
    return false;
}

fun getTextTrackTypeFromString(data: String): TextTrackType =
    when {
        isWebVttValid(data) -> TextTrackType.WEBVTT
        isTtmlValid(data) -> TextTrackType.TTML
        else -> TextTrackType.SRT 
    }
