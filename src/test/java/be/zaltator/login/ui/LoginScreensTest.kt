/*
 * Drives the login screens under Robolectric against the shared test server from VrtLoginTest.
 * Each test opens an activity from an intent, then types and clicks in its views. It then follows
 * the next activity started for a result and hands that result back, as Android would. Screens do
 * their network work off the main thread, so every check goes through await, which pumps the main
 * looper and polls. Tests whose names start with "module" instead build the started app and reach
 * the screens through the VrtLogin native module as JS would. Library state is global, so setUp
 * and tearDown reset it for each test.
 */
package be.zaltator.login.ui

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import be.zaltator.eba.Collector
import be.zaltator.login.core.VrtLogin
import be.zaltator.login.core.VrtLoginTest
import be.zaltator.radio.air.StartedApp
import be.zaltator.login.core.analytics.VrtLoginTracker
import be.zaltator.login.core.model.Result
import be.zaltator.login.userservices.model.Env
import be.zaltator.login.userservices.model.VrtTokens
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableMap
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import java.time.Duration
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestName
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The login screens as the VrtLogin React Native module or another caller starts them, against the login test server. */
@RunWith(RobolectricTestRunner::class)
class LoginScreensTest {
    /**
     * The Robolectric application, used as the context for VrtLogin.init and for building start
     * intents.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Gives setUp the running test's method name; the get: target puts the annotation on the
     * public getter, where JUnit looks for rules.
     */
    @get:Rule val test = TestName()

    @Before
    fun setUp() {
        // Module tests must not init here, because startedApp calls initVrtLogin through the
        // bridge. Renaming a test to or from the module prefix therefore changes how the library
        // is set up.
        if (test.methodName.startsWith("module")) return // the module's tests init the library through JS, as the app does
        val server = VrtLoginTest.server
        // One server serves the login calls and, through Env.Local, the profile pages under
        // /profiel.
        VrtLogin.init(app, "air", server.url("/").toString(), env = Env.Local(server.url("/").toString(), server.url("/profiel").toString()))
    }

    /** Lets shown snackbars time out, so the next screen's snackbar is not queued behind them. */
    @After
    fun tearDown() {
        // The tracker's eba is a static hook; clearing it keeps one test's Collector from
        // receiving later tests' events.
        VrtLoginTracker.eba = null
        // Advances ten seconds of virtual time on the paused main looper, without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
    }

    /** Runs the main looper until [get] gives a value: the screens' calls come back from other threads. */
    private fun <T : Any> await(get: () -> T?): T {
        // At most 2000 rounds with 5 ms sleeps, so roughly ten seconds of real time before giving
        // up.
        repeat(2000) {
            // Runs the work posted to the main thread first, so callbacks from background threads
            // land before get is checked.
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            // Sleeps on the test thread so background threads can progress; the main looper itself
            // only advances in idle.
            Thread.sleep(5)
        }
        // An AssertionError makes JUnit report a failed test rather than an error.
        throw AssertionError("timed out")
    }

    /**
     * Maps false to null so await keeps polling until the condition holds; the returned true is
     * ignored.
     */
    private fun awaitTrue(cond: () -> Boolean) = await { cond().takeIf { it } }

    /**
     * Builds whatever activity class the intent names, so intents recorded from one screen can be
     * replayed. The intent needs an explicit component, or the !! throws. setup takes the activity
     * through create, start and resume until it is visible.
     */
    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    /** The login screen once the rules config wired up its form. */
    private fun readyLogin(intent: Intent = VrtLoginActivity.startIntent(app)) =
        open(intent).also { awaitTrue { it.findViewById<View>(R.id.vrtlogin_button_emailpass).hasOnClickListeners() } }

    /**
     * Registers a fresh account under a unique nanoTime address, with the password the tests later
     * log in with. It blocks until registration returns.
     */
    private fun account() = "ui-${System.nanoTime()}@example.org".also { runBlocking { VrtLogin.register(it, "secret12") } }

    /**
     * Polls the shadow's queue of activities started for a result. Each call consumes one entry,
     * so a second call waits for the next start.
     */
    private fun nextStarted(activity: Activity) = await { shadowOf(activity).nextStartedActivityForResult }

    /** Hands the result of [from], started by [request], back to [to]. */
    private fun giveResult(to: Activity, request: Intent, from: Activity) =
        shadowOf(to).receiveResult(request, shadowOf(from).resultCode, shadowOf(from).resultIntent)

    /**
     * Setting the text fires the field's text watchers, as typing would.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    /**
     * Calls the field's focus listener directly with hasFocus false and throws if there is none.
     * The required-field error in the module test appears only after this.
     */
    private fun Activity.leave(id: Int) = findViewById<View>(id).let { it.onFocusChangeListener.onFocusChange(it, false) }
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    /**
     * Null while no snackbar is shown, so await keeps waiting until one appears.
     */
    private fun Activity.snackbar() = findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    /**
     * Looks up the object the WebView exposed under name and reflectively invokes its method that
     * takes one String, as page script would.
     */
    private fun bridge(web: WebView, name: String, method: String, arg: String) = shadowOf(web).getJavascriptInterface(name).let {
        it.javaClass.getMethod(method, String::class.java).apply { isAccessible = true }.invoke(it, arg)
    }

    /** Fetches the page the finish screen's WebView loads and makes its JS bridge call, as the page does. */
    private fun runLoginPage(finish: Activity) {
        val web = finish.findViewById<WebView>(R.id.vrtlogin_finish_webview)
        // Waits until the screen has loaded a URL, then fetches that page itself over HTTP, since
        // the shadow WebView does not run the page.
        val page = OkHttpClient().newCall(Request.Builder().url(await { shadowOf(web).lastLoadedUrl }).build()).execute().body!!.string()
        // Takes the single-quoted argument of the page's android.oidcLogin call. If the page lacks
        // that call, find returns null and the !! throws.
        bridge(web, "android", "oidcLogin", Regex("android\\.oidcLogin\\('(.*)'\\)").find(page)!!.groupValues[1])
    }

    /** The started app (MainActivity resumed in its React host): JS's side of the modules. */
    private fun startedApp(): Pair<ReactContext, Activity> {
        // StartedApp gives the React context and the resumed host activity; tests call native
        // modules on the context.
        val started = StartedApp()
        val (js, host) = started.js to started.activity.get()
        // Set up as JS does, with the login services on this machine
        System.setProperty("air.local.services", VrtLoginTest.server.url("/").toString())
        // Mirrors what setUp passes to VrtLogin.init for the other tests: client air, the server
        // as login backend, and the local env.
        js.callNativeMethod("VrtLogin", "initVrtLogin", mapOf("client" to "air", "loginBff" to VrtLoginTest.server.url("/").toString(),
            "env" to "local", "analyticsContext" to mapOf("app" to "air")))
        return js to host
    }

    /** Calls a module method that settles a promise, as JS awaits it. */
    private fun ReactContext.call(method: String, vararg args: Any): Any? {
        val result = CompletableFuture<Any?>()
        // Completes the future with the value the module settles the promise with.
        callNativeMethod("VrtLogin", method, *args, Promise { result.complete(it) })
        // Waits through await so that main-thread work the module posts still runs before the
        // value is read.
        return await { result.takeIf { it.isDone } }.get()
    }

    @Test
    fun moduleRequestsLoginWithEmailAndPassword() {
        val (js, host) = startedApp()
        val email = account()
        val promise = CompletableFuture<Any?>()
        // The promise settles only after onActivityResult below, so its future is read at the end
        // of the test.
        js.callNativeMethod("VrtLogin", "requestLoginWithScopes", listOf("openid", "mid"), Promise { promise.complete(it) })
        // The request code of this start is kept to route the login screen's result back through
        // the React context.
        val loginRequest = nextStarted(host)
        val login = readyLogin(loginRequest.intent)
        login.click(R.id.vrtlogin_button_loginemail)
        login.leave(R.id.vrtlogin_edit_email)
        assertEquals("Dit veld is verplicht.", login.findViewById<TextInputLayout>(R.id.vrtlogin_input_email).error)

        login.type(R.id.vrtlogin_edit_email, email)
        login.type(R.id.vrtlogin_edit_password, "wrong")
        login.click(R.id.vrtlogin_button_emailpass)
        // The server rejects the wrong password and the screen stays open, reporting it in a
        // snackbar.
        assertEquals("Je e-mailadres of wachtwoord is niet juist.", await { login.snackbar() })

        login.type(R.id.vrtlogin_edit_password, "secret12")
        login.click(R.id.vrtlogin_button_emailpass)
        val request = nextStarted(login).intent
        // The uid from the first-step result reappears in the final id token as id-<uid>, which
        // the assertions below trace.
        val uid = request.getParcelableExtra<Result.GigyaLoginSuccess>("result")!!.gigyaTokens.uid
        val finish = open(request)
        // The page's bridge call makes the finish screen set its result; the login screen then
        // passes it on as its own result.
        runLoginPage(finish)
        giveResult(login, request, finish)
        // The host activity hands its result to the React context
        js.onActivityResult(host, loginRequest.requestCode, shadowOf(login).resultCode, shadowOf(login).resultIntent)

        // Numbers arrive in the bridge map as doubles, hence getDouble for expiresIn.
        val tokens = (promise.get() as ReadableMap).getMap("tokens")!!
        assertEquals("id-$uid", tokens.getString("idToken"))
        assertEquals("openid mid", tokens.getString("scope"))
        assertEquals(3600.0, tokens.getDouble("expiresIn"), 0.0)
        assertEquals("sub-1", (promise.get() as ReadableMap).getMap("userInfo")!!.getString("sub"))
        // The login is also persisted: getUserAndTokens returns the same id token.
        assertEquals("id-$uid", runBlocking { VrtLogin.getUserAndTokens(false) as Result.LoginComplete }.tokens.idToken)
    }

    @Test
    fun moduleTokensScopesProfileUrlsAndLogout() {
        val (js, host) = startedApp()
        // Stores a login directly, skipping the screens, with refresh token r-1 and scope openid
        // profile.
        VrtLogin.persistLoginComplete(Result.LoginComplete(VrtTokens("a-1", "Bearer", "r-1", 3600, "id-1", null, "openid profile"), null))
        assertEquals("id-1", (js.call("lastLogin", false) as ReadableMap).getMap("tokens")!!.getString("idToken"))
        // The test server answers the refresh of r-1 with id token id-from-r-1.
        assertEquals("id-from-r-1", (js.call("refreshTokens") as ReadableMap).getMap("tokens")!!.getString("idToken"))
        // The profile pages of the module's env (not called here)
        assertEquals(VrtLoginTest.server.url("/profiel?id_token_hint=id-from-r-id-from-r-1").toString(), js.call("profileUrl"))
        // Only the prefix is fixed, since the token hint changes again with each call.
        assertTrue((js.call("removeProfileUrl") as String).startsWith(VrtLoginTest.server.url("/profiel/profiel-verwijderen?id_token_hint=id-from-r-").toString()))

        val scopes = CompletableFuture<Any?>()
        // With a stored login, the extend screen finishes by itself without user input.
        js.callNativeMethod("VrtLogin", "extendScopes", listOf("mid"), Promise { scopes.complete(it) })
        val request = nextStarted(host)
        val extend = open(request.intent)
        awaitTrue { extend.isFinishing }
        js.onActivityResult(host, request.requestCode, shadowOf(extend).resultCode, shadowOf(extend).resultIntent)
        // The new scope is appended after the existing ones.
        assertEquals("openid profile mid", (scopes.get() as ReadableMap).getMap("tokens")!!.getString("scope"))

        // logout takes no promise, so the next line polls the stored login until it is gone.
        js.callNativeMethod("VrtLogin", "logout")
        awaitTrue { runBlocking { VrtLogin.getUserAndTokens(false) } !is Result.LoginComplete }
        assertEquals(null, js.call("lastLogin", false))

        // A login the user leaves resolves with null
        val cancelled = CompletableFuture<Any?>()
        js.callNativeMethod("VrtLogin", "requestLogin", Promise { cancelled.complete(it) })
        // No screen is opened; only the request code is used, and a cancelled result without data
        // settles the promise with null.
        js.onActivityResult(host, nextStarted(host).requestCode, Activity.RESULT_CANCELED, null)
        assertEquals(null, cancelled.get())
    }

    @Test
    fun registerWithThePasswordRulesOrLogInWithAKnownEmail() {
        val login = readyLogin()
        // The register screen starts for a result from the login screen; both register screens
        // below replay the same request intent.
        login.click(R.id.vrtlogn_button_register)
        val request = nextStarted(login).intent
        // Waits until the register screen has attached its login button's listener before the test
        // acts on it.
        fun register() = open(request).also { awaitTrue { it.findViewById<View>(R.id.vrtlogin_button_login).hasOnClickListeners() } }

        // A known e-mail offers to log in with it instead
        val known = account()
        val first = register()
        first.type(R.id.vrtlogin_edit_email, known)
        first.leave(R.id.vrtlogin_edit_email)
        // Leaving the field with a known e-mail shows a dialog; its positive button finishes the
        // register screen with that e-mail.
        await { ShadowDialog.getLatestDialog() as AlertDialog? }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitTrue { first.isFinishing }
        giveResult(login, request, first)
        // The returned result prefills the login screen's e-mail field.
        assertEquals(known, login.findViewById<EditText>(R.id.vrtlogin_edit_email).text.toString())

        val second = register()
        val button = second.findViewById<Button>(R.id.vrtlogin_button_register)
        // The resource a requirement line's start drawable was created from: a check mark when the
        // rule is met, a cross when it is not.
        fun icon(id: Int) = shadowOf(second.findViewById<TextView>(id).compoundDrawablesRelative[0]).createdFromResId
        second.type(R.id.vrtlogin_edit_email, "ui-${System.nanoTime()}@example.org")
        // abcdefgh meets the length rule but has no digit, so the button stays disabled even once
        // the confirmation matches.
        second.type(R.id.vrtlogin_edit_password, "abcdefgh")
        assertEquals("Minstens 8 tekens", second.findViewById<TextView>(R.id.vrtlogin_password_requirements_length).text)
        assertEquals(R.drawable.vrtlogin_ic_check_small, icon(R.id.vrtlogin_password_requirements_length))
        assertEquals(R.drawable.vrtlogin_ic_close, icon(R.id.vrtlogin_password_requirements_number))
        second.type(R.id.vrtlogin_edit_confirmpassword, "abcdefgh")
        assertFalse(button.isEnabled)
        // With a digit both rules are met, but the confirmation must be retyped to match before
        // the button enables.
        second.type(R.id.vrtlogin_edit_password, "abcdefg1")
        second.type(R.id.vrtlogin_edit_confirmpassword, "abcdefg1")
        assertTrue(button.isEnabled)
        button.performClick()
        awaitTrue { second.isFinishing }
        giveResult(login, request, second)
        // A successful registration continues to the finish screen.
        assertEquals(VrtFinishLogin::class.java.name, nextStarted(login).intent.component!!.className)
    }

    @Test
    fun forgotPasswordThenRequestTheMailAgain() {
        val email = account()
        val login = readyLogin()
        login.click(R.id.vrtlogin_button_passwordforgotton)
        val forgot = open(nextStarted(login).intent)
        val send = forgot.findViewById<Button>(R.id.vrtlogin_button_requestreset)
        // The listener is attached only once the screen's setup completes, so clicking earlier
        // would do nothing.
        awaitTrue { send.hasOnClickListeners() }
        forgot.type(R.id.vrtlogin_edit_email, email)
        assertTrue(send.isEnabled)
        send.performClick()

        // Sending starts the next screen and closes the forgot-password screen.
        val reset = open(nextStarted(forgot).intent)
        assertTrue(forgot.isFinishing)
        reset.click(R.id.vrtlogin_button_requestagain)
        assertEquals("We hebben je de e-mail opnieuw gestuurd.", await { reset.snackbar() })
    }

    @Test
    fun socialProviderButtonsFromTheConfigLogIn() {
        val login = readyLogin()
        // Provider buttons from the config have no id, unlike the layout's own buttons. single
        // fails unless there is exactly one.
        val google = login.findViewById<ViewGroup>(R.id.login_buttons_container).children
            .filter { it.id == View.NO_ID }.single() as MaterialButton
        assertEquals("Google", google.text)
        // The icon is set later, so the test waits until it is non-null.
        await { google.icon }

        // Picks the e-mail the social login returns; a fresh address has no site account, so login
        // goes straight to finish.
        System.setProperty("gigya.social.google", "ui-${System.nanoTime()}@example.org")
        google.performClick()
        assertEquals(VrtFinishLogin::class.java.name, nextStarted(login).intent.component!!.className)
    }

    @Test
    fun linkASocialLoginToTheSiteAccountOfItsEmail() {
        val site = account()
        // The social login now returns the e-mail of an existing site account, so a link screen
        // opens and asks for that account's password.
        System.setProperty("gigya.social.google", site)
        val login = readyLogin()
        login.findViewById<ViewGroup>(R.id.login_buttons_container).children.last().performClick()
        val request = nextStarted(login).intent
        val link = open(request)
        // The explanation names the account's e-mail.
        assertTrue(link.findViewById<TextView>(R.id.vrtlogin_text_explain).text.contains(site))
        awaitTrue { link.findViewById<View>(R.id.vrtlogin_button_emailpass).hasOnClickListeners() }
        link.type(R.id.vrtlogin_edit_password, "secret12")
        link.click(R.id.vrtlogin_button_emailpass)
        awaitTrue { link.isFinishing }
        giveResult(login, request, link)
        assertEquals(VrtFinishLogin::class.java.name, nextStarted(login).intent.component!!.className)
    }

    @Test
    fun extendScopesOfTheLoginOrLogInFirst() {
        // A stored login holding scopes openid and profile.
        VrtLogin.persistLoginComplete(Result.LoginComplete(VrtTokens("a-1", "Bearer", "r-1", 3600, "id-1", null, "openid profile"), null))
        val extend = open(VrtExtendScopeActivity.startIntent(app, listOf("mid")))
        awaitTrue { extend.isFinishing }
        val result = shadowOf(extend).resultIntent.getParcelableExtra<Result>("result") as Result.LoginComplete
        // The requested scope comes after the existing ones.
        assertEquals(listOf("openid", "profile", "mid"), result.tokens.scopes())

        // Without a login the login screen opens, asking for the extra scopes
        runBlocking { VrtLogin.logout() }
        val again = open(VrtExtendScopeActivity.startIntent(app, listOf("mid")))
        // Without a login, the requested scopes are forwarded to the login screen.
        assertEquals("mid", nextStarted(again).intent.getStringExtra(VrtLoginActivity.EXTRA_SCOPES))
    }

    @Test
    fun loginPagesAndWebEventsReachTheCollector() {
        val collector = Collector()
        try {
            // Routes tracked events into the collector, which next() then returns in order.
            VrtLoginTracker.eba = collector.eba(app)
            open(VrtLoginActivity.startIntent(app))
            assertEquals("VRT-profiel | Aanmelden", collector.next()!!.contexts["context_page"]!!.getString("pagename"))
            open(Intent(app, VrtForgotPasswordActivity::class.java))
            assertEquals("/wachtwoord-vergeten", collector.next()!!.contexts["context_page"]!!.getString("pagepath"))

            // The consent page of the finish screen posts its events through the EBAMobile bridge
            val finish = open(Intent(app, VrtFinishLogin::class.java).putExtra(VrtFinishLogin.EXTRA_MODE_EXTEND_SCOPE, true)
                .putExtra(VrtFinishLogin.EXTRA_ID_TOKEN, "id-1").putExtra("scopes", "mid"))
            // The flags put the finish screen in extend-scope mode with an id token, so it opens
            // without a login result. The message carries an event with schema and data, plus an
            // empty context list.
            bridge(finish.findViewById(R.id.vrtlogin_finish_webview), "EBAMobile", "postMessage",
                """{"event":{"schema":"iglu:be.zaltator/login_web/jsonschema/1-0-0","data":{"step":"consent"}},"context":[]}""")
            val web = collector.next()!!
            assertEquals("iglu:be.zaltator/login_web/jsonschema/1-0-0", web.schema)
            assertEquals("consent", web.data.getString("step"))
        } finally {
            collector.close()
        }
    }
}
