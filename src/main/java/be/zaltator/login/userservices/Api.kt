package be.zaltator.login.userservices

import be.zaltator.login.userservices.model.Env
import be.zaltator.login.userservices.model.VrtLoginResult
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import java.io.File
import java.net.CookieManager
import okhttp3.Cache
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.create

/**
 * Wraps two Retrofit services, user services and the login BFF, over one shared OkHttp client so
 * both see the same cookies and HTTP cache.
 */
class Api(
    env: Env,
    loginBff: String,
    private val client: String,
    cacheDir: File,
    shouldLog: Boolean = false
) {
    /**
     * Kept per instance; cookies set by one service are sent to the other through the shared
     * cookie jar.
     */
    private val cookieHandler = CookieManager()

    private val okhttp = with(OkHttpClient.Builder().apply {
        // HTTP responses are cached on disk in cacheDir, capped at 50 MiB (50 × 1024 × 1024 =
        // 52,428,800 bytes).
        cache(Cache(cacheDir, 50L * 1024 * 1024))
        cookieJar(JavaNetCookieJar(cookieHandler))
    }) {
        // BODY level logs full request and response bodies, refresh tokens included, so logging
        // stays off unless shouldLog is set.
        if (shouldLog) addInterceptor (HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY })
        build()
    }

    private val gson = GsonBuilder().apply {
        // Maps camelCase Kotlin fields to snake_case JSON, e.g. idToken becomes id_token, unless
        // @SerializedName overrides it.
        setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
    }.create()

    private val userServicesRetrofit = Retrofit.Builder().apply {
        baseUrl(env.loginServices)
        client(okhttp)
        addConverterFactory (GsonConverterFactory.create(gson))
    }.build()

    private val userServices = userServicesRetrofit.create<UserServicesRoutes>()

    /**
     * Parsed once so the route base URL and the hand-built SSO URLs share it; an invalid loginBff
     * string throws here, at construction.
     */
    private val loginBffBaseUrl = loginBff.toHttpUrl()

    private val loginBffRetrofit = Retrofit.Builder().apply {
        baseUrl(loginBffBaseUrl)
        client(okhttp)
        addConverterFactory(GsonConverterFactory.create(gson))
    }.build()

    private val loginBff = loginBffRetrofit.create<LoginBffRoutes>()

    suspend fun config() = userServices.config(client)

    suspend fun refresh(refreshToken: String, subProfileSub: String? = null) : VrtLoginResult =
        loginBff.refresh(LoginBffRoutes.TokenRefreshRequest(refreshToken, subProfileSub))

    /**
     * Scopes travel as one comma-joined value, e.g. ["a","b"] becomes "a,b".
     */
    suspend fun autoLogin(idTokenHint: String, scopes: List<String>) = loginBff.autoLogin(true, idTokenHint, scopes.joinToString(","))

    /**
     * Builds a URL for the caller to open rather than calling it; a null scopes list yields an
     * empty scope parameter.
     */
    fun ssoLoginUrl(uid: String, uidSignature: String, signatureTimestamp: Long, scopes: List<String>?) : String {
        return loginBffBaseUrl.newBuilder().apply {
            addPathSegments("sso/login")
            addQueryParameter("UID", uid)
            addQueryParameter("UIDSignature", uidSignature)
            addQueryParameter("signatureTimestamp", signatureTimestamp.toString())
            addQueryParameter("scope", (scopes ?: emptyList()).joinToString(","))
        }.build().toString()
    }

    fun ssoConsentUrl(idTokenHint: String, scopes: List<String>) : String {
        return loginBffBaseUrl.newBuilder().apply {
            addPathSegments("sso/login")
            addQueryParameter("native", "true")
            addQueryParameter("prompt", "consent")
            addQueryParameter("id_token_hint", idTokenHint)
            addQueryParameter("scope", scopes.joinToString(","))
        }.build().toString()
    }

    /**
     * Prepare the profile page URL with the logged-in user user id token hint.
     * @param idTokenHint The user id token hint to be set on request
     * @return The profile page URL with the logged-in user user id token hint added.
     */
    fun profilePageUrl(env: Env, idTokenHint: String?) : String {
        return env.profilePage.toHttpUrl().newBuilder().apply {
            // A null idTokenHint adds the parameter with no value ("?id_token_hint").
            addQueryParameter("id_token_hint", idTokenHint)
        }.build().toString()
    }

    /**
     * Prepare the account removal page url with the logged-in user user id token hint.
     *
     * @param idTokenHint The user id token hint to be set on request
     * @return The account removal page url with the logged-in user user id token hint added.
     */
    fun accountRemovalPageUrl(env: Env, idTokenHint: String?) : String {
        return env.profilePage.toHttpUrl().newBuilder().apply {
            addPathSegments("profiel-verwijderen")
            addQueryParameter("id_token_hint", idTokenHint)
        }.build().toString()
    }
}
