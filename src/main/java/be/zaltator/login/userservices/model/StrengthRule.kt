/*
 * Pairs a server regex with a weight; both getters convert the raw strings on every access, and
 * weight throws NumberFormatException for non-integer text.
 */
package be.zaltator.login.userservices.model

import com.google.gson.annotations.SerializedName

data class StrengthRule(
        @SerializedName("regex") val rawRegex: String,
        @SerializedName("weight") val rawWeight: String) {

    val regex: String
        get() {
            return rawRegex.sanitizeServerRegex()
        }

    val weight: Int
        get() {
            return Integer.parseInt(rawWeight)
        }

}
