/*
 * ReadableMap becomes JSON through its hash map. JSON becomes plain Kotlin maps and lists
 * recursively, which makeNativeMap turns into a WritableMap.
 */
package be.zaltator.radio.air.bridge_utils

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import org.json.JSONArray
import org.json.JSONObject

/**
 * Converts between the bridge's maps and JSON objects, nested objects and arrays included (a
 * notification's remoteMessage travels as JSON text in an Intent extra).
 */
object ReadableMapUtil {
    fun toJSONObject(readableMap: ReadableMap): JSONObject = JSONObject(readableMap.toHashMap())

    fun toMap(jsonObject: JSONObject): Map<String, Any?> = jsonObject.keys().asSequence().associateWith { fromJson(jsonObject.get(it)) }

    /**
     * Recurses into objects and arrays, e.g. {"a":[1,{"b":null}]} becomes mapOf("a" to listOf(1,
     * mapOf("b" to null))).
     */
    private fun fromJson(value: Any?): Any? = when (value) {
        is JSONObject -> toMap(value)
        is JSONArray -> (0 until value.length()).map { fromJson(value.get(it)) }
        // JSONObject.NULL becomes Kotlin null, so the sentinel object isn't handed to the bridge.
        JSONObject.NULL -> null
        else -> value
    }

    fun toWritableMap(map: Map<String, Any?>): WritableMap = Arguments.makeNativeMap(map)
}
