/*
 * Wraps a parsed cue's text in a JSON object under the key "content"; if put throws, a warning is
 * logged and an empty object is returned.
 */
package com.valsafen.android.internal.sideloadtexttrack

import android.util.Log
import com.valsafen.android.internal.subtitlecue.SubtitleCue
import org.json.JSONException
import org.json.JSONObject

private const val TAG = "SideloadedTextTrack"

/**
 * Encodes an already parsed SubtitleCue into a stringifiable JS object
 */
fun encodeCueContent(cue: SubtitleCue): JSONObject {
    val obj = JSONObject()
    try {
        obj.put("content", cue.text)
    } catch (e: JSONException) {
        Log.w(TAG, "Failed to encode cue content")
    }
    return obj
}
