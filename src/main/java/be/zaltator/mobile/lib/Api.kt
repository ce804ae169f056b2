/*
 * Fetches media info for a media reference and turns media error codes into Dutch user-facing
 * messages. mediaInfo first gets a player token through token, which reuses a fresh cached one or
 * posts a new request to TokenService, and then calls MediaService with it. Any response without a
 * body becomes a MediaServiceException built from the error JSON or the HTTP message. The token
 * cache lives in the companion, so every Api instance shares it, and retrofit builds each client
 * on the one shared connection pool.
 */
package be.zaltator.mobile.lib

import be.zaltator.mobile.lib.Api.MediaErrorAction
import be.zaltator.mobile.lib.Api.MediaErrorActionType
import be.zaltator.mobile.lib.Api.MediaServiceError
import be.zaltator.mobile.lib.Api.MediaServiceErrorCode
import android.content.Context
import be.zaltator.mobile.lib.data.MediaInfo
import be.zaltator.mobile.lib.data.MediaServiceException
import be.zaltator.mobile.lib.data.Token
import be.zaltator.mobile.lib.data.TokenParams
import be.zaltator.mobile.lib.model.Env
import be.zaltator.mobile.lib.model.PlayerAuthentication
import be.zaltator.mobile.lib.util.UserAgentUtil
import be.zaltator.mobile.lib.util.createPlayerInfoJwt
import be.zaltator.mobile.lib.util.versionName
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * Maps an error code plus the user's login and Belgian-verification state to a title, message and
 * optional button. The when is exhaustive over the enum, so a new code needs a branch here before
 * this compiles. isVerifiedForBe is read only for the two resident codes, where the combined check
 * comes first; e.g. BE_RESIDENTS with (true, false) skips the first branch and matches isLoggedIn,
 * giving no action.
 */
val mediaServiceErrorMapper: (MediaServiceErrorCode, Boolean, Boolean) -> MediaServiceError = { code, isLoggedIn, isVerifiedForBe ->

    when (code) {
        MediaServiceErrorCode.CONTENT_UNAVAILABLE_VIA_PROXY -> {
            MediaServiceError(
                title = "Sorry, niet beschikbaar",
                message = "We hebben gedetecteerd dat je een proxy gebruikt. Jammer genoeg is dit niet toegelaten.",
                action = null
            )
        }
        MediaServiceErrorCode.CONTENT_CURRENTLY_UNAVAILABLE -> {
            MediaServiceError(
                title = "Tijdelijk onbeschikbaar",
                message = "Deze video is tijdelijk onbeschikbaar.",
                action = null
            )
        }
        // A logged-in user is only told, while a guest gets a login button so their age can be
        // checked.
        MediaServiceErrorCode.CONTENT_IS_AGE_RESTRICTED -> {
            when {
                isLoggedIn -> MediaServiceError(
                    title = "Je bent nog wat jong",
                    message = "Je bent niet oud genoeg om deze video te mogen zien.",
                    action = null
                )
                else -> MediaServiceError(
                    title = "Ben je oud genoeg?",
                    message = "Meld je aan met je VRT-profiel. Zo kunnen we je leeftijd checken.",
                    action = MediaErrorAction(
                        buttonTitle = "Aanmelden",
                        actionType = MediaErrorActionType.LOGIN_REQUIRED
                    )
                )
            }
        }
        // Every branch except the plain logged-in one offers the verification button.
        MediaServiceErrorCode.CONTENT_AVAILABLE_ONLY_FOR_BE_RESIDENTS -> {
            when {
                isLoggedIn && isVerifiedForBe -> MediaServiceError(
                    title = "Deze video is enkel beschikbaar voor inwoners van België",
                    message = "Je kan in het buitenland video's bekijken indien je jouw Belgische woonplaats of identiteit bevestigd hebt.",
                    action = MediaErrorAction(
                        buttonTitle = "Bevestigen",
                        actionType = MediaErrorActionType.PROFILE_VERIFICATION_REQUIRED
                    )
                )
                isLoggedIn -> MediaServiceError(
                    title = "Deze video is enkel beschikbaar voor inwoners van België",
                    message = "Wij hebben geen rechten om deze video uit te zenden in het land waar jij woont.",
                    action = null
                )
                else -> MediaServiceError(
                    title = "Meld je aan om deze video te bekijken",
                    message = "Je kan in het buitenland video's bekijken indien je bent aangemeld en je Belgische woonplaats of identiteit bevestigd hebt.",
                    action = MediaErrorAction(
                        buttonTitle = "Bevestigen",
                        actionType = MediaErrorActionType.PROFILE_VERIFICATION_REQUIRED
                    )
                )
            }
        }
        // All three branches carry the verification button; only the wording changes with login
        // and verification state.
        MediaServiceErrorCode.CONTENT_AVAILABLE_ONLY_FOR_BE_RESIDENTS_AND_EXPATS -> {
            when {
                isLoggedIn && isVerifiedForBe -> MediaServiceError(
                    title = "Deze video is enkel beschikbaar voor inwoners van België",
                    message = "Indien je momenteel in het buitenland bent, kan je de video bekijken, nadat je je Belgische woonplaats of identiteit bevestigd hebt.",
                    action = MediaErrorAction(
                        buttonTitle = "Bevestigen",
                        actionType = MediaErrorActionType.PROFILE_VERIFICATION_REQUIRED
                    )
                )
                isLoggedIn -> MediaServiceError(
                    title = "Deze video is enkel beschikbaar voor personen met een Belgische identiteit",
                    message = "Je kan in het buitenland video's bekijken indien je jouw Belgische identiteit bevestigd hebt.",
                    action = MediaErrorAction(
                        buttonTitle = "Bevestigen",
                        actionType = MediaErrorActionType.PROFILE_VERIFICATION_REQUIRED
                    )
                )
                else -> MediaServiceError(
                    title = "Meld je aan om deze video te bekijken",
                    message = "Je kan in het buitenland video's bekijken indien je bent aangemeld en je Belgische identiteit bevestigd hebt.",
                    action = MediaErrorAction(
                        buttonTitle = "Bevestigen",
                        actionType = MediaErrorActionType.PROFILE_VERIFICATION_REQUIRED
                    )
                )
            }
        }
        MediaServiceErrorCode.CONTENT_REQUIRES_AUTHENTICATION -> {
            MediaServiceError(
                title = "Aanmelden met je VRT-profiel",
                message = "Zonder je aan te melden kan je alleen live kijken. Wil je iets anders bekijken? Meld je dan aan.",
                action = MediaErrorAction(
                    buttonTitle = "Aanmelden",
                    actionType = MediaErrorActionType.LOGIN_REQUIRED
                )
            )
        }
        MediaServiceErrorCode.CONTENT_AVAILABLE_ONLY_IN_BE -> {
            MediaServiceError(
                title = "Deze video is enkel beschikbaar binnen België",
                message = "Wij hebben geen rechten om deze video uit te zenden in het land waar jij je nu bevindt.",
                action = null
            )
        }
        MediaServiceErrorCode.VIDEO_NOT_FOUND -> {
            MediaServiceError(
                title = "Video niet beschikbaar",
                message = "Deze video is helaas niet meer beschikbaar.",
                action = null
            )
        }
        // Catch-all wording for codes without a specific message.
        MediaServiceErrorCode.UNKNOWN -> {
            MediaServiceError(
                title = "Error",
                message = "Onbekend probleem",
                action = null
            )
        }
    }

}

/**
 * Client of the media service: gets a player token (reused while fresh) and then the media info
 * of a media reference. An error body comes back as a MediaServiceException.
 */
class Api(private val context: Context, env: Env, shouldLog: Boolean) {

    /**
     * Error codes the mapper above turns into messages; UNKNOWN takes the generic text.
     */
    enum class MediaServiceErrorCode {
        CONTENT_UNAVAILABLE_VIA_PROXY,
        CONTENT_CURRENTLY_UNAVAILABLE,
        CONTENT_IS_AGE_RESTRICTED,
        CONTENT_AVAILABLE_ONLY_FOR_BE_RESIDENTS,
        CONTENT_AVAILABLE_ONLY_FOR_BE_RESIDENTS_AND_EXPATS,
        CONTENT_REQUIRES_AUTHENTICATION,
        CONTENT_AVAILABLE_ONLY_IN_BE,
        VIDEO_NOT_FOUND,
        UNKNOWN,
    }

    /**
     * What the UI shows for a media error; action is null when no button fits.
     */
    data class MediaServiceError(val title: String, val message: String, val action: MediaErrorAction?)

    data class MediaErrorAction(val buttonTitle: String, val actionType: MediaErrorActionType)

    enum class MediaErrorActionType { LOGIN_REQUIRED, PROFILE_VERIFICATION_REQUIRED }

    /**
     * Built once per Api; the token and media services share its client, base URL and JSON
     * converter.
     */
    private val retrofit = retrofit(context, env.mediaServices, shouldLog)
    private val tokenService = retrofit.create(TokenService::class.java)
    private val mediaService = retrofit.create(MediaService::class.java)
    /**
     * Part of the cache key, since the companion's token map is shared by Api instances on
     * different environments.
     */
    private val baseUrl = env.mediaServices

    /**
     * The token is fetched first, so a token failure throws before the media call; a null
     * clientCode is sent as an empty client parameter.
     */
    @Throws(MediaServiceException::class, IOException::class)
    suspend fun mediaInfo(
        mediaReference: String,
        identityToken: String?,
        clientCode: String?,
        playerAuthentication: PlayerAuthentication?
    ): MediaInfo {
        val response = mediaService.getMediaInfo(mediaReference, token(identityToken, playerAuthentication), clientCode.orEmpty())
        // Retrofit leaves body null on non-2xx responses, which turns into the decoded service
        // error.
        return response.body() ?: throw response.mediaServiceException(identityToken)
    }

    private suspend fun token(identityToken: String?, playerAuthentication: PlayerAuthentication?): String {
        // List equality compares elements with equals, so equal base URL, identity token and
        // player authentication values share one cached token.
        val key = listOf(baseUrl, identityToken, playerAuthentication)
        // A cached token is reused only while isFresh holds; otherwise a new one is fetched and
        // replaces it.
        tokens[key]?.takeIf { it.isFresh() }?.let { return it.vrtPlayerToken }
        val playerInfo = createPlayerInfoJwt(playerAuthentication, context.versionName())
        val response = tokenService.token(TokenParams(identityToken, playerInfo))
        val token = response.body() ?: throw response.mediaServiceException(identityToken)
        // No lock guards this, so concurrent misses on one key may each post a token request and
        // the last put wins.
        tokens[key] = token
        return token.vrtPlayerToken
    }

    /**
     * Decodes the error JSON from the response; a missing body or one that fails to decode falls
     * back to the HTTP status message with null as the second argument. An IOException from
     * reading the body is not caught and reaches the caller.
     */
    private fun Response<*>.mediaServiceException(identityToken: String?): MediaServiceException {
        val error = try {
            errorBody()?.string()?.let { json.decodeFromString<MediaServiceException>(it) }
        } catch (e: SerializationException) {
            null
        } ?: MediaServiceException(message(), null)
        // isAuthenticated records only whether an identity token was sent, overriding any value
        // from the JSON.
        return error.copy(isAuthenticated = identityToken != null)
    }

    internal companion object {
        /**
         * Shared by every Api instance for the life of the process; entries are replaced here but
         * never removed.
         */
        private val tokens = ConcurrentHashMap<List<Any?>, Token>()

        /**
         * ignoreUnknownKeys lets responses carry fields the data classes do not declare without
         * failing decoding.
         */
        val json = Json { ignoreUnknownKeys = true }

        /**
         * Retrofit on a base URL with the shared connection pool, the player's user agent and JSON.
         */
        fun retrofit(context: Context, baseUrl: String, shouldLog: Boolean): Retrofit {
            // Computed once per client and set on every request by the first interceptor,
            // replacing any User-Agent already present.
            val userAgent = UserAgentUtil.agent(context)
            // The logging interceptor runs after the User-Agent one, so logged requests show that
            // header; BODY level prints full headers and bodies, so shouldLog gates it.
            val client = OkHttpClient.Builder()
                .connectionPool(VrtPlayerConnectionPool.sharedPool)
                .addInterceptor { it.proceed(it.request().newBuilder().header("User-Agent", userAgent).build()) }
                .apply { if (shouldLog) addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)) }
                .build()
            // Retrofit rejects a base URL whose path does not end in a slash, so env.mediaServices
            // must end with one.
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
                .build()
        }
    }
}
