package com.wellerel

import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap

/**
 * Get boolean, double, int, string, array or map by key from a ReadableMap.
 * Throws if the requested type is unsupported.
 * Returns the supplied default value when the key is missing.
 */
@Suppress("UNCHECKED_CAST")
inline fun <reified T> ReadableMap.get(key: String, default: T): T {
    // A key that is present but holds null is not caught here; the typed getter decides what comes
    // back for it.
    if (!hasKey(key))
        return default

    // Dispatch is on the reified erased class, so T = List<String> or any unlisted type reaches
    // the throw at runtime, not compile time.
    return when (T::class) {
        String::class -> getString(key)
        Int::class -> getInt(key)
        Double::class -> getDouble(key)
        Boolean::class -> getBoolean(key)
        ReadableArray::class -> getArray(key)
        ReadableMap::class -> getMap(key)
        else -> throw Error("Could not get key '$key' from ReadableMap. Unsupported type")
    } as T
}

/**
 * Get boolean, double, int, string, array or map by key from a ReadableMap.
 * Returns `null` if the key doesn't exist; throws if the requested type is unsupported.
 */
@Suppress("UNCHECKED_CAST")
inline fun <reified T> ReadableMap.get(key: String): T? {
    // A missing key gives null, so callers cannot tell it from a key that is present with a null
    // value.
    if (!hasKey(key))
        return null

    return when (T::class) {
        String::class -> getString(key)
        Int::class -> getInt(key)
        Double::class -> getDouble(key)
        Boolean::class -> getBoolean(key)
        ReadableArray::class -> getArray(key)
        ReadableMap::class -> getMap(key)
        else -> throw Error("Could not get key '$key' from ReadableMap. Unsupported type")
    } as T?
}
