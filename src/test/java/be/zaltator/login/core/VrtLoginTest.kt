/*
 * Robolectric tests of the process-wide VrtLogin against one MockWebServer that serves the login
 * backend. The companion's dispatcher records every request and answers the config, refresh,
 * auto-login and login-page paths with canned JSON built by tokens(). setUp re-inits VrtLogin on
 * that server and clears the request log, so each test asserts only on requests its own calls
 * made. login() persists a completed login directly, so token, scope, refresh and logout behaviour
 * can be checked without a sign-in flow. Social logins depend on gigya.social.* system properties:
 * when unset the user is treated as cancelled, and when set they give the e-mail of the account
 * used.
 */
package be.zaltator.login.core

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import be.zaltator.login.core.model.LoginRequiredException
import be.zaltator.login.core.model.MissingTokensException
import be.zaltator.login.core.model.Result
import be.zaltator.login.core.model.SsoAvailability
import be.zaltator.login.core.model.UserDidExplicitLogoutException
import be.zaltator.login.userservices.model.Env
import be.zaltator.login.userservices.model.UserInfo
import be.zaltator.login.userservices.model.VrtTokens
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.yield
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VrtLoginTest {
    private val app = RuntimeEnvironment.getApplication()

    /** VrtLogin is a process-wide object that builds its Api once: one server serves all tests (the login screens' too). */
    companion object {
        // Synchronized because the server's dispatcher threads append to it while test code reads
        // it.
        val requests: MutableList<RecordedRequest> = java.util.Collections.synchronizedList(mutableListOf())
        // Only config fetches are logged here, and this list is never cleared, so its first entry
        // is the first fetch made in this JVM.
        val configPaths: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())
        val server = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    requests += request
                    val url = request.requestUrl!!
                    return when (url.encodedPath) {
                        "/.well-known/config/air" -> MockResponse().setBody(CONFIG.replace("ICON", url.resolve("/icons/google.png").toString())).also { configPaths += url.encodedPath }
                        "/sso/refresh" -> JSONObject(request.body.clone().readUtf8()).getString("refresh_token").let {
                            // A refresh_token of revoked gets login_required. Any other token gets
                            // an id token of id-from- plus that token: r-1 gives id-from-r-1 and a
                            // new refresh token of r-id-from-r-1.
                            MockResponse().setBody(if (it == "revoked") """{"success":false,"error":"login_required"}""" else tokens("id-from-$it", "openid profile"))
                        }
                        "/sso/autologin" -> MockResponse().setBody(tokens("id-auto", url.queryParameter("scope")!!.replace(",", " ")))
                        // The login BFF page hands the tokens for the Gigya user (or the consent) to the app's JS bridge
                        "/sso/login" -> MockResponse().setBody("<script>android.oidcLogin('${tokens("id-${url.queryParameter("UID") ?: "consent"}", url.queryParameter("scope")!!.replace(",", " "))}')</script>")
                        "/icons/google.png" -> MockResponse().setBody(okio.Buffer().write(java.io.ByteArrayOutputStream().also {
                            // A blank 24 by 24 PNG written with ImageIO, so the icon decodes as a
                            // real image.
                            javax.imageio.ImageIO.write(java.awt.image.BufferedImage(24, 24, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()))
                        else -> MockResponse().setResponseCode(404)
                    }
                }
            }
            start()
        }

        // Builds a successful token response for any id token. The access and refresh tokens are
        // the id token prefixed with a- and r-, the expiry is 3600, and the user info is always
        // sub-1 with marketing id m-1.
        fun tokens(idToken: String, scope: String) =
            """{"success":true,"tokens":{"access_token":"a-$idToken","token_type":"Bearer","refresh_token":"r-$idToken","expires_in":3600,"id_token":"$idToken","scope":"$scope"},"userInfo":{"sub":"sub-1","marketing_id":"m-1"}}"""

        // Two social providers, google enabled on Android and apple not, plus the password,
        // strength and e-mail rules that providers() and rulesConfig() read.
        const val CONFIG = """{"gigya_api_key":"key-1","gigya_errors":{},"footer_logos":[],
            "social_providers":[{"id":"google","icon":"ICON","text":"Google","textColor":"#000000","backgroundColor":"#ffffff","borderColor":"#000000","enableIos":true,"enableAndroid":true},
                {"id":"apple","icon":"i","text":"Apple","textColor":"#000000","backgroundColor":"#ffffff","borderColor":"#000000","enableIos":true,"enableAndroid":false}],
            "password_rules":{"min_length":8,"regex":"^.*[0-9].*$","error_min_length":"Te kort","error_regex":"Cijfer"},
            "password_strength_rules":{"digit":{"regex":"[0-9]","weight":"2"}},
            "email_rules":{"regex":"^.+@.+$","error_regex":"Ongeldig"}}"""
    }

    @Before
    fun setUp() {
        // Re-initialised before every test with a local Env whose profile pages live under
        // /profiel on the same server.
        VrtLogin.init(app, "air", server.url("/").toString(),
            env = Env.Local(server.url("/").toString(), server.url("/profiel").toString()))
        // Cleared after init, so each test's asserts see only the requests made by its own calls.
        requests.clear()
    }

    /** Lets state collectors on the main looper (an EBA login plugin of an earlier test) take each state. */
    @After
    fun tearDown() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Persists a completed login with the given refresh token, expiry in seconds and scope, and
     * returns it. An expiresIn of 0 makes it count as expired at once.
     */
    private fun login(refreshToken: String = "r-1", expiresIn: Long = 3600, scope: String? = "openid profile") = Result.LoginComplete(
        VrtTokens("a-1", "Bearer", refreshToken, expiresIn, "id-1", null, scope),
        UserInfo("sub-1", null, null, null, null, null, null, null, "m-1", null, null, null, null, null),
    ).also { VrtLogin.persistLoginComplete(it) }

    /**
     * nanoTime makes every address new, so registrations on the shared backend never collide
     * across tests.
     */
    private fun unique(name: String) = "$name-${System.nanoTime()}@example.org"

    /**
     * Each test body blocks with a 20 second timeout, so a hung call fails the test instead of
     * stalling the run.
     */
    private fun run(block: suspend CoroutineScope.() -> Unit) = runBlocking { withTimeout(20_000) { block() } }

    @Test
    fun initLoadsConfigLazilyAndInitialisesTheSignInService() = run {
        // The first call after init fetches the client config and hands its api key to Gigya,
        // which refuses every call without one
        assertTrue(VrtLogin.register(unique("init"), "secret1") is Result.GigyaLoginSuccess)
        // (the login screens' tests in this JVM may have loaded it, and read it again for providers and rules)
        assertEquals("/.well-known/config/air", configPaths.first())
    }

    @Test
    fun loginWithEmailAndPassword() = run {
        val email = unique("login")
        VrtLogin.register(email, "secret1")
        val success = VrtLogin.login(email, "secret1") as Result.GigyaLoginSuccess
        assertFalse(success.gigyaTokens.uid.isEmpty())
        // The completion URL points at the login page on the same server, with the UID as its
        // first query parameter.
        assertTrue(VrtLogin.loginCompletionUrl(success.gigyaTokens, listOf("openid", "mid"))
            .startsWith(server.url("/sso/login?UID=${success.gigyaTokens.uid}&").toString()))
        val wrong = VrtLogin.login(email, "wrong") as Result.GigyaFailure
        assertEquals(403042, wrong.gigyaErrorCode)
    }

    @Test
    fun socialLoginWithAProvider() = run {
        System.clearProperty("gigya.social.google")
        // With the property cleared, the google login ends as UserCanceled.
        assertTrue(VrtLogin.loginGoogle() is Result.UserCanceled)
        System.setProperty("gigya.social.google", unique("social"))
        val first = VrtLogin.loginGoogle() as Result.GigyaLoginSuccess
        // login("google") reaches the same account as loginGoogle.
        assertEquals(first.gigyaTokens.uid, (VrtLogin.login("google") as Result.GigyaLoginSuccess).gigyaTokens.uid)
        System.setProperty("gigya.social.facebook", unique("fb"))
        assertTrue(VrtLogin.loginFacebook() is Result.GigyaLoginSuccess)
    }

    @Test
    fun providersFromTheClientConfig() = run {
        // providers() drops apple, which is disabled for Android in CONFIG.
        assertEquals(listOf("google"), VrtLogin.providers()!!.map { it.id })
        // With onlyEnabled = false, both providers are kept in CONFIG order.
        assertEquals(listOf("google", "apple"), VrtLogin.providers(onlyEnabled = false)!!.map { it.id })
    }

    @Test
    fun rulesConfig() = run {
        val config = VrtLogin.rulesConfig()!!
        assertEquals(8, config.passwordRules.minLength)
        assertEquals("^.+@.+$", config.emailRules.regex)
        assertEquals("[0-9]", config.passwordStrengthRules["digit"]!!.regex)
        // The weight, which is the string 2 in CONFIG, is read as an Int.
        assertEquals(2, config.passwordStrengthRules["digit"]!!.weight)
    }

    @Test
    fun registerAnAccountOnce() = run {
        val email = unique("register")
        assertTrue(VrtLogin.register(email, "secret1") is Result.GigyaLoginSuccess)
        // The second attempt uses another password, so the e-mail alone decides the failure.
        val again = VrtLogin.register(email, "other1") as Result.GigyaFailure
        assertEquals(400003, again.gigyaErrorCode)
        assertEquals(listOf(400003), again.gigyaValidationCodes)
    }

    @Test
    fun isEmailAvailable() = run {
        val email = unique("available")
        assertTrue(VrtLogin.isEmailAvailable(email))
        VrtLogin.register(email, "secret1")
        // Availability turns false once the e-mail is registered.
        assertFalse(VrtLogin.isEmailAvailable(email))
    }

    @Test
    fun forgotPassword() = run {
        val email = unique("forgot")
        VrtLogin.register(email, "secret1")
        assertTrue(VrtLogin.forgotPassword(email) is Result.GeneralSuccess)
        assertEquals(403047, (VrtLogin.forgotPassword(unique("nobody")) as Result.GigyaFailure).gigyaErrorCode)
    }

    @Test
    fun linkSiteAndSocialAccounts() = run {
        // A social login with the e-mail of a site account conflicts; linking with the password joins them
        val site = unique("site")
        VrtLogin.register(site, "secret1")
        // The google social login now uses the site account's e-mail, and that is what causes the
        // conflict.
        System.setProperty("gigya.social.google", site)
        val conflict = VrtLogin.login("google") as Result.GigyaAccountsConflict
        assertEquals(site, conflict.email)
        // false, because the clash is with a site account rather than with another social account.
        assertFalse(conflict.isSocialAccountConflict)
        // Linking with the site password and the conflict's token joins the accounts, so the next
        // google login succeeds.
        assertTrue(VrtLogin.linkSiteToSocialAccount(site, "secret1", conflict.accountLinkRegistrationToken) is Result.GigyaLoginSuccess)
        assertTrue(VrtLogin.loginGoogle() is Result.GigyaLoginSuccess)

        // The same with an account known from another social provider
        val social = unique("social")
        System.setProperty("gigya.social.apple", social)
        System.setProperty("gigya.social.google", social)
        // Apple creates the social account first. Google with the same e-mail then conflicts and
        // reports apple as the original provider.
        VrtLogin.login("apple")
        val socialConflict = VrtLogin.loginGoogle() as Result.GigyaAccountsConflict
        assertEquals("apple", socialConflict.originalProvider)
        assertTrue(VrtLogin.linkSocialToSocialAccount("apple", socialConflict.accountLinkRegistrationToken) is Result.GigyaLoginSuccess)
    }

    /**
     * A content provider registered as another app's SSO provider in the test below. It answers
     * expiration, name and e-mail for /tokenExpiry, and an identityToken row for any other path.
     */
    class SsoProvider : ContentProvider() {
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
            if (uri.getQueryParameter("env") != "local") null
            else if (uri.path == "/tokenExpiry") MatrixCursor(arrayOf("expiration", "name", "email")).apply { addRow(arrayOf(4102444800000L, "An", "an@example.org")) }
            else MatrixCursor(arrayOf("identityToken")).apply { addRow(arrayOf("sso-id-token")) }
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun ssoFromAnotherAppsContentProvider() = run {
        // Before the provider is registered, no SSO source resolves.
        assertEquals(SsoAvailability.Unavailable, VrtLogin.isSsoLoginAvailable())
        val info = ProviderInfo().apply { packageName = "be.zaltator.other"; authority = "be.zaltator.other.provider.sso" }
        Robolectric.buildContentProvider(SsoProvider::class.java).create(info)
        // Making the provider resolvable for the be.zaltator.provider.sso intent is what lets
        // VrtLogin find it.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent("be.zaltator.provider.sso"), ResolveInfo().apply { providerInfo = info })

        // Available reports the provider row's expiration, name and e-mail, together with the
        // providing package.
        assertEquals(SsoAvailability.Available(4102444800000L, "An", "an@example.org", "be.zaltator.other"), VrtLogin.isSsoLoginAvailable())
        val result = VrtLogin.autoSso(skipAfterExplicitLogout = false) as Result.LoginComplete
        // autoSso sends the provider's identity token as id_token_hint on its last request.
        assertEquals("sso-id-token", requests.last().requestUrl!!.queryParameter("id_token_hint"))
        // The SSO result is persisted, so getUserAndTokens returns the same LoginComplete.
        assertEquals(result, VrtLogin.getUserAndTokens())
    }

    @Test
    fun extendScopesAsksForCurrentAndExtraScopes() = run {
        login()
        val result = VrtLogin.extendScope(listOf("mid", "profile")) as Result.LoginComplete
        val autoLogin = requests.last().requestUrl!!
        // The hint is id-from-r-1 rather than the stored id-1, so extendScope refreshed the r-1
        // tokens before the auto-login.
        assertEquals("id-from-r-1", autoLogin.queryParameter("id_token_hint"))
        // The current scopes come first and then the new ones, without repeating profile: openid
        // profile plus mid and profile gives openid,profile,mid.
        assertEquals("openid,profile,mid", autoLogin.queryParameter("scope"))
        assertEquals(listOf("openid", "profile", "mid"), result.tokens.scopes())
    }

    @Test
    fun getUserAndTokensRefreshesOnlyWhenExpired() = run {
        val stored = login(expiresIn = 3600)
        assertEquals(stored, VrtLogin.getUserAndTokens())
        // Unexpired tokens come straight back from storage and no request is made.
        assertTrue(requests.isEmpty())

        login(refreshToken = "r-old", expiresIn = 0)
        val refreshed = VrtLogin.getUserAndTokens() as Result.LoginComplete
        // expiresIn 0 forces a refresh with r-old, and the answer carries id-from-r-old.
        assertEquals("id-from-r-old", refreshed.tokens.idToken)
        // With refreshing turned off, the refreshed login now in storage is returned as it is.
        assertEquals(refreshed, VrtLogin.getUserAndTokens(refreshTokensIfExpired = false))
    }

    @Test
    fun refreshTokensForASubProfileAndLogoutWhenRefused() = run {
        login()
        val refreshed = VrtLogin.refreshTokens("kid-1") as Result.LoginComplete
        // The refresh body carries the stored refresh token and the sub-profile id.
        assertEquals("""{"refresh_token":"r-1","subprofile":"kid-1"}""", requests.single().body.readUtf8())
        // r-id-from-r-1 is the refresh token the server built from the id token id-from-r-1.
        assertEquals("r-id-from-r-1", refreshed.tokens.refreshToken)

        login(refreshToken = "revoked")
        val refused = VrtLogin.refreshTokens() as Result.GeneralFailure
        // A revoked refresh token gets login_required. The failure reports a logout, and
        // afterwards no tokens are left.
        assertTrue(refused.exception is LoginRequiredException && refused.causedLogout)
        assertTrue((VrtLogin.getUserAndTokens(false) as Result.GeneralFailure).exception is MissingTokensException)
    }

    @Test
    fun explicitLogoutClearsTheLoginAndBlocksAutoSso() = run {
        login()
        VrtLogin.logout()
        assertTrue((VrtLogin.getUserAndTokens() as Result.GeneralFailure).exception is MissingTokensException)
        // With its default arguments, autoSso refuses after an explicit logout. The SSO test
        // passes skipAfterExplicitLogout = false to get past this.
        assertTrue((VrtLogin.autoSso() as Result.GeneralFailure).exception is UserDidExplicitLogoutException)
    }

    @Test
    fun profileAndAccountRemovalUrlsCarryTheIdToken() = run {
        login()
        // Each URL call refreshes first. r-1 gives id-from-r-1 and a refresh token of
        // r-id-from-r-1, which the next call refreshes into id-from-r-id-from-r-1.
        assertEquals(server.url("/profiel?id_token_hint=id-from-r-1").toString(), VrtLogin.profilePageUrl())
        assertEquals(server.url("/profiel/profiel-verwijderen?id_token_hint=id-from-r-id-from-r-1").toString(), VrtLogin.accountRemovalPageUrl())
        VrtLogin.logout()
        // After logout the hint parameter is still present, but it has no value.
        assertEquals(server.url("/profiel?id_token_hint").toString(), VrtLogin.profilePageUrl())
    }

    @Test
    fun stateChangesFollowLoginAndLogout() = run {
        // Each state is taken by every collector (others may run on the main looper) before the next
        val settle = suspend { shadowOf(Looper.getMainLooper()).idle(); yield() }
        // Starts from logged out, so the first change counted is the login.
        VrtLogin.logout(false)
        settle()
        // UNDISPATCHED subscribes at once, before login() runs, so the login is not missed.
        // take(2) ends collection after the login and the logout.
        val changes = async(start = CoroutineStart.UNDISPATCHED) { VrtLogin.stateChanges.take(2).toList() }
        val stored = login()
        settle()
        VrtLogin.logout(false)
        // The flow emits the LoginComplete for the login and then null for the logout.
        assertEquals(listOf(stored, null), changes.await())
    }
}
