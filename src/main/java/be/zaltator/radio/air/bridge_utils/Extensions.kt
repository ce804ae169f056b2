/*
 * Extension helpers for React Native bridge data; the map conversions delegate to ReadableMapUtil,
 * with JSON reaching a WritableMap through an intermediate Map.
 */
package be.zaltator.radio.air.bridge_utils

import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.bridge.WritableMap
import org.json.JSONObject

fun ReadableMap.toJsonObject(): JSONObject {
    return ReadableMapUtil.toJSONObject(this)
}

fun JSONObject.toWritableMap(): WritableMap {
    return ReadableMapUtil.toWritableMap(ReadableMapUtil.toMap(this))
}

fun ReadableArray.toStringArray(): Array<String> {
    return mutableListOf<String>().apply {
        // Non-string entries are skipped, so ["a", 1, "b"] yields ["a", "b"].
        for (i in 0 until this@toStringArray.size()) {
            if (this@toStringArray.getType(i) == ReadableType.String) {
                this@apply.add(this@toStringArray.getString(i))
            }
        }
    }.toTypedArray()
}
