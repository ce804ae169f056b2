/*
 * Gson-mapped login outcome holding a success flag, error texts, tokens and user information.
 */
package be.zaltator.login.userservices.model

import com.google.gson.annotations.SerializedName

data class VrtLoginResult(
    val success: Boolean?,
    val error: String?,
    val errorDescription: String?,
    val tokens: VrtTokens?,
    @SerializedName("userInfo") val userInfo: UserInfo?
)
