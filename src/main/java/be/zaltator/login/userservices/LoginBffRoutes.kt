package be.zaltator.login.userservices

import be.zaltator.login.userservices.model.VrtLoginResult
import com.google.gson.annotations.SerializedName
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Routes of the login backend for frontend.
 */
interface LoginBffRoutes {
    /**
     * Request body for sso/refresh; a null subProfile is left out of the JSON, since Gson skips
     * nulls by default.
     */
    data class TokenRefreshRequest(
        @SerializedName("refresh_token")
        val refreshToken: String,
        @SerializedName("subprofile")
        val subProfile: String? = null
    )

    /**
     * Refreshes tokens with the given [refreshToken].
     */
    @POST("sso/refresh")
    suspend fun refresh(@Body tokenRefreshRequest: TokenRefreshRequest): VrtLoginResult

    /**
     * Authenticates the user for the given [idTokenHint] with the given [scopes].
     */
    @GET("sso/autologin")
    @Headers("Accept: application/json")
    suspend fun autoLogin(@Query("native") native: Boolean, @Query("id_token_hint") idTokenHint: String, @Query("scope") scopes: String): VrtLoginResult
}
