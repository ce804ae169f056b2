/*
 * Provides a single entry point for login. `init` only stores the application, client, BFF and
 * environment settings. Every public call then goes through `ensureInit`, which on first use loads
 * the config on IO, initialises the Gigya account with its api key, and only then runs the
 * requested block against the lazily created Api. Login outcomes reach `stateChanges` through
 * `updateState`, which `persistLoginComplete` also feeds before storing. SSO login finds content
 * providers that answer a fixed intent action and reads the token expiry and identity token from
 * them. `init` must run before anything that reads context, env or loginStorage.
 */
package be.zaltator.login.core

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import be.zaltator.login.core.model.GigyaTokens
import be.zaltator.login.core.model.MissingIdTokenException
import be.zaltator.login.core.model.Result
import be.zaltator.login.core.model.SsoAvailability
import be.zaltator.login.core.model.SsoSupportNotFoundException
import be.zaltator.login.core.model.UserDidExplicitLogoutException
import be.zaltator.login.core.storage.LoginStorage
import be.zaltator.login.userservices.Api
import be.zaltator.login.userservices.model.Config
import be.zaltator.login.userservices.model.Env
import be.zaltator.login.userservices.model.SocialProvider
import com.gigya.android.sdk.Gigya
import com.gigya.android.sdk.GigyaLogger
import com.gigya.android.sdk.account.models.GigyaAccount
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

object VrtLogin {

    /**
     * Created on first access through createApi, and `ensureInit` passes this same instance as the
     * receiver of every block.
     */
    internal val api: Api by lazy { createApi() }
    /**
     * With no replay, a collector sees only changes emitted after it subscribes. The one extra
     * buffer slot lets `tryEmit` in `updateState` succeed without suspending. A null value means
     * logged out.
     */
    private val stateChangesFlow =
        MutableSharedFlow<Result.LoginComplete?>(
            replay = 0,
            extraBufferCapacity = 1,
        )
    /**
     * Each read builds a new distinctUntilChanged view, so a collector skips a value equal to the
     * last one it received. For example, two equal LoginComplete results in a row reach it once.
     */
    val stateChanges: Flow<Result.LoginComplete?> get() =
        stateChangesFlow.asSharedFlow().distinctUntilChanged()

    /**
     * There is one lock for the whole process, since VrtLogin is an object; it is internal so
     * other code in this module can take it.
     */
    internal val getUserAndTokensMutex = Mutex()

    /**
     * Set from the application's cache directory in `init`; reading it earlier throws, as with any
     * lateinit property.
     */
    internal lateinit var cacheDir: File

    /**
     * Built on first use by createLoginStorage; `autoSso` and `persistLoginComplete` both go
     * through this one lazy instance.
     */
    internal val loginStorage: LoginStorage by lazy { createLoginStorage() }

    /**
     * Holds the Application. `ensureInit` checks whether this property is initialised to decide
     * whether `init` has run, so it doubles as the init flag.
     */
    internal lateinit var context: Context
    internal lateinit var diagnosticsCallback: (Exception) -> Unit

    /**
     * Stays null until the first successful config load and Gigya setup in `ensureInit`. Once set,
     * later calls skip both steps; if loading fails, it stays null and the next call tries again.
     */
    private var config: Config? = null

    private lateinit var apiDomain: String
    internal lateinit var loginBff: String
    internal lateinit var env: Env
    internal lateinit var client: String
    internal var debugLog: Boolean = false

    /**
     * Only stores settings and registers the application and debug mode with Gigya; the config is
     * fetched later by the first call through `ensureInit`. Calling it again overwrites the
     * settings but keeps any config already loaded.
     */
    fun init(
        app: Application,
        client: String,
        loginBff: String,
        apiDomain: String = GIGYA_VRT_API_DOMAIN,
        env: Env = Env.Production,
        debugLog: Boolean = false,
        diagnosticsCallback: (Exception) -> Unit = {},
    ) {
        this.context = app
        Gigya.setApplication(app)
        GigyaLogger.setDebugMode(debugLog)
        this.apiDomain = apiDomain
        this.loginBff = loginBff
        this.env = env
        this.client = client
        this.debugLog = debugLog
        this.diagnosticsCallback = diagnosticsCallback
        this.cacheDir = app.cacheDir
    }

    /**
     * Returns the value of the OrNull fallback instead of the providers when `init` was skipped or
     * config loading failed.
     */
    suspend fun providers(
        onlyEnabled: Boolean = true
    ): List<SocialProvider>? = providersBlock(onlyEnabled).ensureInitOrNull()

    suspend fun rulesConfig(): Config? = rulesConfigBlock().ensureInitOrNull()

    /**
     * Each Result wrapper builds its block outside the object; `ensureInitForResult` then runs it,
     * or turns an init or config failure into the fallback Result.
     */
    suspend fun loginGoogle(): Result = loginGoogleBlock().ensureInitForResult()

    suspend fun loginFacebook(): Result = loginFacebookBlock().ensureInitForResult()

    suspend fun login(
        provider: String
    ): Result = loginBlock(provider).ensureInitForResult()

    suspend fun login(
        email: String,
        password: String,
    ): Result = loginBlock(email, password).ensureInitForResult()

    suspend fun register(
        email: String,
        password: String,
    ): Result = registerBlock(email, password).ensureInitForResult()

    /**
     * Queries every content provider that answers the sso action and reads expiration, name and
     * email from the first row of each. A provider whose cursor is null or empty counts as
     * Unavailable.
     */
    fun isSsoLoginAvailable(): SsoAvailability {
        val packageManager = context.packageManager
        val intent = Intent().apply { action = "be.zaltator.provider.sso" }
        return packageManager.queryIntentContentProviders(intent, PackageManager.GET_META_DATA)
            .map { info ->
                info.providerInfo?.packageName.let { packageName ->
                    val data = Uri.parse("content://$packageName.provider.sso/tokenExpiry?env=${env.type}")
                    val c = context.contentResolver.query(data, arrayOf("expiration", "name", "email"), null, null, null)
                    if (c?.moveToFirst() == true) {
                        val expiration = c.getLong(0)
                        val name = c.getString(1)
                        val email = c.getString(2)
                        c.close()
                        // A null package name is stored as an empty string in the result.
                        SsoAvailability.Available(expiration, name, email, packageName ?: "")
                    } else {
                        c?.close()
                        SsoAvailability.Unavailable
                    }
                }
            }
            // With several SSO providers, take the token that expires last
            .filterIsInstance<SsoAvailability.Available>()
            .maxByOrNull { it.tokenExpiryDate }
            ?: SsoAvailability.Unavailable
    }

    /**
     * Checks, in order, the stored explicit-logout flag, SSO availability and the provider's
     * identity token, and only then hands the token to `autoLogin`. Each stage that fails returns
     * a GeneralFailure with its own exception type.
     */
    suspend fun autoSso(
        skipAfterExplicitLogout: Boolean = true,
    ): Result {
        // With the default of true, a stored explicit logout stops any silent sign-in here.
        if (skipAfterExplicitLogout && loginStorage.retrieveExplicitLogoutPerformed()) {
            return Result.GeneralFailure(UserDidExplicitLogoutException())
        }
        return when (val skSsoLoginAvailable = isSsoLoginAvailable()) {
            is SsoAvailability.Available -> {
                // Uses the package chosen by `isSsoLoginAvailable`, which is the provider whose
                // token expires last.
                val data = Uri.parse("content://${skSsoLoginAvailable.packageName}.provider.sso/identityToken?env=${env.type}")
                context.contentResolver.query(data, arrayOf("identityToken"), null, null, null)?.let { c ->
                    if (c.moveToFirst()) {
                        val idToken: String = c.getString(0)
                        c.close()
                        autoLogin(idToken)
                    } else {
                        c.close()
                        Result.GeneralFailure(MissingIdTokenException())
                    }
                } ?: Result.GeneralFailure(MissingIdTokenException())
            }
            is SsoAvailability.Unavailable -> Result.GeneralFailure(SsoSupportNotFoundException())
        }
    }

    /**
     * Returns the SSO login URL for the given Gigya tokens and scopes,
     * to be loaded in a WebView.
     *
     * @param [gigyaTokens]: The Gigya Tokens as returned by VRT Login
     * @param [scopes]: List of scopes you'd like to access the content for.
     * @return [String]: the URL to pass to a WebView
     */
    fun loginCompletionUrl(
        gigyaTokens: GigyaTokens,
        scopes: List<String>?,
    ): String = api.ssoLoginUrl(
        uid = gigyaTokens.uid,
        uidSignature = gigyaTokens.uidSignature,
        signatureTimestamp = gigyaTokens.signatureTimestamp,
        scopes = scopes,
    )

    /**
     * Returns the SSO consent URL for the given id token and scopes,
     * to be loaded in a WebView.
     *
     * @param [idTokenHint]: The current IdToken in use
     * @param [scopes]: List of scopes you'd like to access the content for.
     * @return [String]: the URL to pass to a WebView
     */
    fun extendConsentUrl(
        idTokenHint: String,
        scopes: List<String>,
    ): String = api.ssoConsentUrl(
        idTokenHint = idTokenHint,
        scopes = scopes,
    )

    /**
     * Refreshes first so the URL can carry a current id token. Any result other than
     * LoginComplete, including a failed refresh, still yields a URL built with a null token.
     */
    suspend fun profilePageUrl(): String {
        return refreshTokens().let { result ->
            if (result is Result.LoginComplete) {
                result.tokens.idToken.let { api.profilePageUrl(env, it) }
            } else {
                api.profilePageUrl(env, null)
            }
        }
    }

    /**
     * Same pattern as `profilePageUrl`: it falls back to a URL without an id token when the
     * refresh does not complete.
     */
    suspend fun accountRemovalPageUrl(): String {
        return refreshTokens().let { result ->
            if (result is Result.LoginComplete) {
                result.tokens.idToken.let { api.accountRemovalPageUrl(env, it) }
            } else {
                api.accountRemovalPageUrl(env, null)
            }
        }
    }

    suspend fun forgotPassword(
        email: String,
    ): Result = forgotPasswordBlock(email).ensureInitForResult()

    suspend fun linkSiteToSocialAccount(
        email: String,
        password: String,
        accountLinkRegistrationToken: String,
    ): Result = linkSiteToSocialAccountBlock(
        email = email,
        password = password,
        accountLinkRegistrationToken = accountLinkRegistrationToken,
    ).ensureInitForResult()

    suspend fun linkSocialToSocialAccount(
        provider: String,
        accountLinkRegistrationToken: String,
    ): Result = linkSocialToSocialAccountBlock(
        provider = provider,
        accountLinkRegistrationToken = accountLinkRegistrationToken,
    ).ensureInitForResult()

    /**
     * Defaults to true when the check cannot run, so an init or config failure reports the email
     * as available.
     */
    suspend fun isEmailAvailable(
        email: String,
    ): Boolean = isEmailAvailableBlock(email).ensureInitOrNull() ?: true

    /**
     * The block calls clearLogin with the explicit flag. The Unit? result carries no outcome back
     * to the caller.
     */
    suspend fun logout(
        explicitLogout: Boolean = true
    ) = logoutBlock(explicitLogout)
        .ensureInitOrNull()

    /**
     * Runs on Dispatchers.Default and bypasses `ensureInit`, so it relies on `init` having run
     * already. The block lives outside the object, so its call does not recurse into this member.
     */
    suspend fun getUserAndTokens(
        refreshTokensIfExpired: Boolean = true,
        subProfileSub: String? = null,
    ): Result = withContext(
        Dispatchers.Default,
        getUserAndTokensBlock(
            refreshTokensIfExpired = refreshTokensIfExpired,
            subProfileSub = subProfileSub,
        ),
    )

    /**
     * Same shape as `getUserAndTokens`, but on Dispatchers.IO and visible only inside this module.
     */
    internal suspend fun internalGetUserAndTokens(
        refreshTokensIfExpired: Boolean,
        subProfileSub: String?,
    ): Result = withContext(
        Dispatchers.IO,
        internalGetUserAndTokensBlock(
            refreshTokensIfExpired = refreshTokensIfExpired,
            subProfileSub = subProfileSub,
        ),
    )

    /**
     * Refreshes the locally stored tokens.
     *
     * @param subProfileSub The sub of the SubProfile whose tokens should be refreshed. Default: `null`
     * */
    suspend fun refreshTokens(
        subProfileSub: String? = null
    ): Result = withContext(Dispatchers.IO, refreshTokensBlock(subProfileSub))

    /**
     * Authenticates the user, using information from an id_token.
     */
    suspend fun autoLogin(idToken: String): Result = withContext(Dispatchers.IO, autoLoginBlock(idToken))

    /**
     * Asks permission for extra scopes.
     */
    suspend fun extendScope(
        extraScopes: List<String>,
    ): Result = withContext(Dispatchers.IO, extendScopeBlock(extraScopes))

    /**
     * Emits first and then stores. A result that is not LoginComplete is stored as null, while
     * `updateState` emits for it only if it is a failure that caused a logout.
     */
    fun persistLoginComplete(loginResult: Result) {
        updateState(loginResult)
        loginStorage.store(loginResult as? Result.LoginComplete, loginBff, client, env.type)
    }

    /**
     * Callback that passes the outcome of a Gigya login on to [cont].
     */
    internal fun handleGigyaLoginResult(
        cont: CancellableContinuation<in Result>
    ) = HandleGigyaLoginResultCallback(cont)

    /**
     * Runs the block once VrtLogin is initialised,
     * falling back to null when that is not possible.
     */
    private suspend fun <T> (suspend Api.() -> T?).ensureInitOrNull(): T? =
        ensureInit(this, ensureInitOrNullFallback())

    /**
     * Runs the block once VrtLogin is initialised,
     * turning a failed initialisation into a failure [be.zaltator.login.core.model.Result].
     */
    private suspend fun <T : Result> (suspend Api.() -> T).ensureInitForResult(): T =
        ensureInit(this, ensureInitForResultFallback())

    /**
     * Without `init`, the fallback receives an IllegalStateException and the block never runs. On
     * first use, the config loads on IO and Gigya is set up before config is assigned, so a
     * failure in either step leaves config null and goes to orElse. Exceptions from the block are
     * caught only on this first-use path; on later calls they propagate.
     */
    private suspend fun <T> ensureInit(block: suspend Api.() -> T, orElse: suspend (Exception) -> T): T =
        if (!::context.isInitialized) {
            Log.e("VrtLogin", "Call through init() before using VrtLogin")
            orElse(IllegalStateException("Call through init() before using VrtLogin"))
        } else {
            if (config != null) {
                block(api)
            } else {
                // First use: load the config and set up Gigya with its api key
                try {
                    val _config = withContext(Dispatchers.IO, loadConfigBlock())
                    val gigyaAccount =
                        Gigya.getInstance(GigyaAccount::class.java)
                    // Runs before config is assigned, so a call skips setup only after both
                    // loading and Gigya initialisation have succeeded.
                    gigyaAccount.init(_config.gigyaApiKey, apiDomain)
                    config = _config
                    block(api)
                } catch (e: Exception) {
                    orElse(e)
                }
            }
        }

    /**
     * Decides which results change the observable state. LoginComplete and null always emit, a
     * GeneralFailure only when causedLogout is true, and anything else is ignored. For example, a
     * failed refresh that logged the user out emits null.
     */
    internal fun updateState(result: Result?) {
        val shouldProcess = when (result) {
            is Result.LoginComplete -> true
            is Result.GeneralFailure -> result.causedLogout
            null -> true
            else -> false
        }
        if (shouldProcess) {
            // With no collectors, the emitted value is simply lost, since replay is 0.
            stateChangesFlow.tryEmit(result as? Result.LoginComplete)
        }
    }

    /**
     * Default Gigya domain that `init` uses for apiDomain when none is given.
     */
    const val GIGYA_VRT_API_DOMAIN = "eu1.gigya.com"

}

// The blocks VrtLogin runs, joined to the functions of this package. They sit outside the object:
// several share a name with a VrtLogin member, which an unqualified call inside it would recurse into.
private fun createApi(): Api = ApiFactory()
/**
 * Each builder captures its arguments in a lambda with Api as receiver, so the call inside
 * resolves against that receiver rather than the VrtLogin member of the same name.
 */
private fun providersBlock(onlyEnabled: Boolean): suspend Api.() -> List<SocialProvider>? = { providers(onlyEnabled) }
private fun rulesConfigBlock(): suspend Api.() -> Config? = { rulesConfig() }
private fun loginGoogleBlock(): suspend Api.() -> Result = { loginGoogle() }
private fun loginFacebookBlock(): suspend Api.() -> Result = { loginFacebook() }
private fun loginBlock(provider: String): suspend Api.() -> Result = { login(provider) }
/**
 * The credentials overload maps onto loginWithCredentials, while the provider overload above maps
 * onto login.
 */
private fun loginBlock(email: String, password: String): suspend Api.() -> Result = { loginWithCredentials(email, password) }
private fun registerBlock(email: String, password: String): suspend Api.() -> Result = { registerWithCredentials(email, password) }
private fun forgotPasswordBlock(email: String): suspend Api.() -> Result = { forgotPassword(email) }
private fun linkSiteToSocialAccountBlock(email: String, password: String, accountLinkRegistrationToken: String): suspend Api.() -> Result =
    { linkSiteToSocialAccount(email, password, accountLinkRegistrationToken) }
private fun linkSocialToSocialAccountBlock(provider: String, accountLinkRegistrationToken: String): suspend Api.() -> Result =
    { linkSocialToSocialAccount(provider, accountLinkRegistrationToken) }
private fun isEmailAvailableBlock(email: String): suspend Api.() -> Boolean? = { isEmailAvailable(email) }
/**
 * Logout maps onto clearLogin and passes the explicit flag through unchanged.
 */
private fun logoutBlock(explicitLogout: Boolean): suspend Api.() -> Unit? = { clearLogin(explicitLogout) }
/**
 * These use CoroutineScope as receiver because withContext takes that block type. The unqualified
 * call inside resolves to a package-level function, not the VrtLogin member.
 */
private fun getUserAndTokensBlock(refreshTokensIfExpired: Boolean, subProfileSub: String?): suspend CoroutineScope.() -> Result =
    { getUserAndTokens(refreshTokensIfExpired, subProfileSub) }
private fun internalGetUserAndTokensBlock(refreshTokensIfExpired: Boolean, subProfileSub: String?): suspend CoroutineScope.() -> Result =
    { internalGetUserAndTokens(refreshTokensIfExpired, subProfileSub) }
private fun refreshTokensBlock(subProfileSub: String?): suspend CoroutineScope.() -> Result = { refreshTokens(subProfileSub) }
/**
 * `autoLogin`'s block calls autoLoginAttempt, which has a different name from the member that
 * wraps it.
 */
private fun autoLoginBlock(idToken: String): suspend CoroutineScope.() -> Result = { autoLoginAttempt(idToken) }
private fun extendScopeBlock(extraScopes: List<String>): suspend CoroutineScope.() -> Result = { extendScope(extraScopes) }
/**
 * checkNotNull turns a null config into an IllegalStateException, which `ensureInit` catches and
 * hands to its fallback.
 */
private fun loadConfigBlock(): suspend CoroutineScope.() -> Config = { checkNotNull(ensureInitConfig()) }
/**
 * The fallbacks receive the exception from `ensureInit` and delegate to the package functions of
 * the same name.
 */
private fun <T> ensureInitOrNullFallback(): suspend (Exception) -> T? = { ensureInitOrNull(it) }
/**
 * The cast lets one fallback serve whatever Result subtype the block declares.
 */
@Suppress("UNCHECKED_CAST") // every caller runs a block of Result itself
private fun <T : Result> ensureInitForResultFallback(): suspend (Exception) -> T = { ensureInitForResult(it) as T }
