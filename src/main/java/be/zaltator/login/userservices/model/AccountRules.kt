/*
 * Holds one Gson-deserialized validation rule: an optional minimum length and a regex, each paired
 * with its error text.
 */
package be.zaltator.login.userservices.model

import com.google.gson.annotations.SerializedName
import kotlin.text.trimEnd
import kotlin.text.trimStart

data class AccountRules(
        val minLength: Int?,
        @SerializedName("regex")
        val rawRegex: String,
        val errorMinLength: String?,
        val errorRegex: String
) {
    /**
     * Derived anew on each read, so it is not part of equals.
     */
    val regex: String get() = rawRegex.sanitizeServerRegex()
}

internal fun String.sanitizeServerRegex(): String =
        this.trimStart(*charArrayOf()).trimEnd(*charArrayOf())
