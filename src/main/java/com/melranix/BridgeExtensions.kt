/*
 * Converts between React Native bridge values and the login models. The reading helpers pull typed
 * values, string maps and string lists out of ReadableMap and ReadableArray input, and a string is
 * mapped to an Env. The asWritableMap and asWritableArray family turns a finished login into
 * nested maps for JavaScript: LoginComplete delegates to its tokens and user info, and user info
 * delegates to its address and consents. Each conversion builds new maps through Arguments.
 */
package com.melranix

import be.zaltator.login.core.model.Result
import be.zaltator.login.userservices.model.Env
import be.zaltator.login.userservices.model.UserAddress
import be.zaltator.login.userservices.model.UserConsent
import be.zaltator.login.userservices.model.UserInfo
import be.zaltator.login.userservices.model.VrtTokens
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap

/**
 * Cast to type [T]
 */
internal inline fun <reified T> cast(from: Any): T = from as T

/**
 * Fetch value from [ReadableMap]
 * If the value is not present: [defaultValue] is returned
 */
internal inline fun <reified T> ReadableMap.getOrDefault(key: String, defaultValue: T): T =
    toHashMap()[key] as T?
        ?: defaultValue

/**
 * Because T is reified, the cast is checked, so a stored value of another type throws
 * ClassCastException instead of returning null.
 */
internal inline fun <reified T> ReadableMap.getOrNull(key: String): T? =
    toHashMap().getOrElse(key) { null } as T?

/**
 * Collects the string entries of the nested map stored under [key]
 */
fun ReadableMap.getStringMap(key: String): Map<String, String> {
    return buildMap {
        // An absent key, or a key holding null, yields an empty map rather than failing.
        if (!this@getStringMap.hasKey(key)) return@buildMap

        val map = this@getStringMap.getMap(key) ?: return@buildMap
        val iterator = map.keySetIterator()
        while (iterator.hasNextKey()) {
            val k = iterator.nextKey()
            val type = map.getType(k)
            // Entries of any other type, such as numbers or nested maps, are skipped without
            // error.
            if (type == ReadableType.String) {
                map.getString(k)?.let { put(k, it) }
            }
        }
    }
}

internal fun ReadableArray.asStringList(): List<String> {
    return buildList {
        for (i in 0..<size()) {
            val t = getType(i)
            if (t == ReadableType.String) {
                // The non-null assertion relies on the type check just above; because non-string
                // elements are dropped, result positions can differ from source indices.
                add(getString(i)!!)
            }
        }
    }
}

/**
 * Only exact lowercase "development", "staging" and "local" are recognised; any other string,
 * including an empty one or a different case, selects Production.
 */
internal fun String.asEnv(): Env = when {
    this == "development" -> Env.Development
    this == "staging" -> Env.Staging
    // For a run on one machine: the services at the base URL of the system property air.local.services.
    this == "local" -> System.getProperty("air.local.services").let { Env.Local(it, "${it.removeSuffix("/")}/profiel") }
    else -> Env.Production
}

internal fun Result.LoginComplete.asWritableMap(): WritableMap = Arguments.createMap().apply {
    putMap("tokens", tokens.asWritableMap())
    // A missing userInfo is written as an explicit null entry, not left out.
    putMap("userInfo", userInfo?.asWritableMap())
}

internal fun VrtTokens.asWritableMap(): WritableMap = Arguments.createMap().apply {
    putString("accessToken", accessToken)
    putString("tokenType", tokenType)
    putString("refreshToken", refreshToken)
    // The value is sent as a double, so 3600 arrives in JavaScript as the number 3600.
    putDouble("expiresIn", expiresIn.toDouble())
    putString("idToken", idToken)
    putString("videoToken", videoToken)
    putString("scope", scope)
}

internal fun UserInfo.asWritableMap(): WritableMap = Arguments.createMap().apply {
    putString("sub", sub)
    putString("givenName", givenName)
    putString("familyName", familyName)
    putString("gender", gender)
    putString("birthdate", birthdate)
    putString("picture", picture)
    putString("email", email)
    putMap("address", address?.asWritableMap())
    putString("marketingId", marketingId)
    putArray("consents", consents?.asWritableArray())
    putString("nationality", nationality)
    // A null nationalityVerified becomes false, so the JavaScript side cannot tell unknown apart
    // from unverified.
    putBoolean("nationalityVerified", nationalityVerified ?: false)
}

internal fun UserConsent.asWritableMap(): WritableMap = Arguments.createMap().apply {
    putString("code", code)
    putString("status", status)
    // Null claims become a null entry; otherwise the strings are copied in list order.
    putArray("claims", claims?.let { Arguments.fromArray(it.toTypedArray()) })
}

internal fun UserAddress.asWritableMap(): WritableMap = Arguments.createMap().apply {
    putString("locality", locality)
    putString("postalCode", postalCode)
    putString("country", country)
    putBoolean("countryVerified", countryVerified ?: false)
}

/**
 * Consents keep their list order, and an empty list gives an empty array.
 */
internal fun List<UserConsent>.asWritableArray(): WritableArray =
    Arguments.createArray().apply {
        forEach { consent ->
            pushMap(consent.asWritableMap())
        }
    }
