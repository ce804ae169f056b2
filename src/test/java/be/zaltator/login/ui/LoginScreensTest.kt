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
import be.zaltator.login.core.analytics.VrtLoginTracker
import be.zaltator.login.core.model.Result
import be.zaltator.login.userservices.model.Env
import be.zaltator.login.userservices.model.VrtTokens
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import java.time.Duration
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The login screens as a caller starts them (VrtLoginActivity.startIntent), against the login test server. */
@RunWith(RobolectricTestRunner::class)
class LoginScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        val server = VrtLoginTest.server
        VrtLogin.init(app, "air", server.url("/").toString(), env = Env.Local(server.url("/").toString(), server.url("/profiel").toString()))
    }

    /** Lets shown snackbars time out, so the next screen's snackbar is not queued behind them. */
    @After
    fun tearDown() {
        VrtLoginTracker.eba = null
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
    }

    /** Runs the main looper until [get] gives a value: the screens' calls come back from other threads. */
    private fun <T : Any> await(get: () -> T?): T {
        repeat(2000) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(5)
        }
        throw AssertionError("timed out")
    }

    private fun awaitTrue(cond: () -> Boolean) = await { cond().takeIf { it } }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    /** The login screen once the rules config wired up its form. */
    private fun readyLogin(intent: Intent = VrtLoginActivity.startIntent(app)) =
        open(intent).also { awaitTrue { it.findViewById<View>(R.id.vrtlogin_button_emailpass).hasOnClickListeners() } }

    private fun account() = "ui-${System.nanoTime()}@example.org".also { runBlocking { VrtLogin.register(it, "secret12") } }

    private fun nextStarted(activity: Activity) = await { shadowOf(activity).nextStartedActivityForResult }

    /** Hands the result of [from], started by [request], back to [to]. */
    private fun giveResult(to: Activity, request: Intent, from: Activity) =
        shadowOf(to).receiveResult(request, shadowOf(from).resultCode, shadowOf(from).resultIntent)

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.leave(id: Int) = findViewById<View>(id).let { it.onFocusChangeListener.onFocusChange(it, false) }
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    private fun Activity.snackbar() = findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    private fun bridge(web: WebView, name: String, method: String, arg: String) = shadowOf(web).getJavascriptInterface(name).let {
        it.javaClass.getMethod(method, String::class.java).apply { isAccessible = true }.invoke(it, arg)
    }

    /** Fetches the page the finish screen's WebView loads and makes its JS bridge call, as the page does. */
    private fun runLoginPage(finish: Activity) {
        val web = finish.findViewById<WebView>(R.id.vrtlogin_finish_webview)
        val page = OkHttpClient().newCall(Request.Builder().url(await { shadowOf(web).lastLoadedUrl }).build()).execute().body!!.string()
        bridge(web, "android", "oidcLogin", Regex("android\\.oidcLogin\\('(.*)'\\)").find(page)!!.groupValues[1])
    }

    @Test
    fun loginWithEmailAndPasswordGetsTheTokensFromTheLoginPage() {
        val email = account()
        val login = readyLogin(VrtLoginActivity.startIntent(app, listOf("openid", "mid")))
        login.click(R.id.vrtlogin_button_loginemail)
        login.leave(R.id.vrtlogin_edit_email)
        assertEquals("Dit veld is verplicht.", login.findViewById<TextInputLayout>(R.id.vrtlogin_input_email).error)

        login.type(R.id.vrtlogin_edit_email, email)
        login.type(R.id.vrtlogin_edit_password, "wrong")
        login.click(R.id.vrtlogin_button_emailpass)
        assertEquals("Je e-mailadres of wachtwoord is niet juist.", await { login.snackbar() })

        login.type(R.id.vrtlogin_edit_password, "secret12")
        login.click(R.id.vrtlogin_button_emailpass)
        val request = nextStarted(login).intent
        val uid = request.getParcelableExtra<Result.GigyaLoginSuccess>("result")!!.gigyaTokens.uid
        val finish = open(request)
        runLoginPage(finish)
        giveResult(login, request, finish)

        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        val result = shadowOf(login).resultIntent.getParcelableExtra<Result>("result") as Result.LoginComplete
        assertEquals("id-$uid", result.tokens.idToken)
        assertEquals(listOf("openid", "mid"), result.tokens.scopes())
        assertEquals(result, runBlocking { VrtLogin.getUserAndTokens(false) })
    }

    @Test
    fun registerWithThePasswordRulesOrLogInWithAKnownEmail() {
        val login = readyLogin()
        login.click(R.id.vrtlogn_button_register)
        val request = nextStarted(login).intent
        fun register() = open(request).also { awaitTrue { it.findViewById<View>(R.id.vrtlogin_button_login).hasOnClickListeners() } }

        // A known e-mail offers to log in with it instead
        val known = account()
        val first = register()
        first.type(R.id.vrtlogin_edit_email, known)
        first.leave(R.id.vrtlogin_edit_email)
        await { ShadowDialog.getLatestDialog() as AlertDialog? }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitTrue { first.isFinishing }
        giveResult(login, request, first)
        assertEquals(known, login.findViewById<EditText>(R.id.vrtlogin_edit_email).text.toString())

        val second = register()
        val button = second.findViewById<Button>(R.id.vrtlogin_button_register)
        fun icon(id: Int) = shadowOf(second.findViewById<TextView>(id).compoundDrawablesRelative[0]).createdFromResId
        second.type(R.id.vrtlogin_edit_email, "ui-${System.nanoTime()}@example.org")
        second.type(R.id.vrtlogin_edit_password, "abcdefgh")
        assertEquals("Minstens 8 tekens", second.findViewById<TextView>(R.id.vrtlogin_password_requirements_length).text)
        assertEquals(R.drawable.vrtlogin_ic_check_small, icon(R.id.vrtlogin_password_requirements_length))
        assertEquals(R.drawable.vrtlogin_ic_close, icon(R.id.vrtlogin_password_requirements_number))
        second.type(R.id.vrtlogin_edit_confirmpassword, "abcdefgh")
        assertFalse(button.isEnabled)
        second.type(R.id.vrtlogin_edit_password, "abcdefg1")
        second.type(R.id.vrtlogin_edit_confirmpassword, "abcdefg1")
        assertTrue(button.isEnabled)
        button.performClick()
        awaitTrue { second.isFinishing }
        giveResult(login, request, second)
        assertEquals(VrtFinishLogin::class.java.name, nextStarted(login).intent.component!!.className)
    }

    @Test
    fun forgotPasswordThenRequestTheMailAgain() {
        val email = account()
        val login = readyLogin()
        login.click(R.id.vrtlogin_button_passwordforgotton)
        val forgot = open(nextStarted(login).intent)
        val send = forgot.findViewById<Button>(R.id.vrtlogin_button_requestreset)
        awaitTrue { send.hasOnClickListeners() }
        forgot.type(R.id.vrtlogin_edit_email, email)
        assertTrue(send.isEnabled)
        send.performClick()

        val reset = open(nextStarted(forgot).intent)
        assertTrue(forgot.isFinishing)
        reset.click(R.id.vrtlogin_button_requestagain)
        assertEquals("We hebben je de e-mail opnieuw gestuurd.", await { reset.snackbar() })
    }

    @Test
    fun socialProviderButtonsFromTheConfigLogIn() {
        val login = readyLogin()
        val google = login.findViewById<ViewGroup>(R.id.login_buttons_container).children
            .filter { it.id == View.NO_ID }.single() as MaterialButton
        assertEquals("Google", google.text)
        await { google.icon }

        System.setProperty("gigya.social.google", "ui-${System.nanoTime()}@example.org")
        google.performClick()
        assertEquals(VrtFinishLogin::class.java.name, nextStarted(login).intent.component!!.className)
    }

    @Test
    fun linkASocialLoginToTheSiteAccountOfItsEmail() {
        val site = account()
        System.setProperty("gigya.social.google", site)
        val login = readyLogin()
        login.findViewById<ViewGroup>(R.id.login_buttons_container).children.last().performClick()
        val request = nextStarted(login).intent
        val link = open(request)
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
        VrtLogin.persistLoginComplete(Result.LoginComplete(VrtTokens("a-1", "Bearer", "r-1", 3600, "id-1", null, "openid profile"), null))
        val extend = open(VrtExtendScopeActivity.startIntent(app, listOf("mid")))
        awaitTrue { extend.isFinishing }
        val result = shadowOf(extend).resultIntent.getParcelableExtra<Result>("result") as Result.LoginComplete
        assertEquals(listOf("openid", "profile", "mid"), result.tokens.scopes())

        // Without a login the login screen opens, asking for the extra scopes
        runBlocking { VrtLogin.logout() }
        val again = open(VrtExtendScopeActivity.startIntent(app, listOf("mid")))
        assertEquals("mid", nextStarted(again).intent.getStringExtra(VrtLoginActivity.EXTRA_SCOPES))
    }

    @Test
    fun loginPagesAndWebEventsReachTheCollector() {
        val collector = Collector()
        try {
            VrtLoginTracker.eba = collector.eba(app)
            open(VrtLoginActivity.startIntent(app))
            assertEquals("VRT-profiel | Aanmelden", collector.next()!!.contexts["context_page"]!!.getString("pagename"))
            open(Intent(app, VrtForgotPasswordActivity::class.java))
            assertEquals("/wachtwoord-vergeten", collector.next()!!.contexts["context_page"]!!.getString("pagepath"))

            // The consent page of the finish screen posts its events through the EBAMobile bridge
            val finish = open(Intent(app, VrtFinishLogin::class.java).putExtra(VrtFinishLogin.EXTRA_MODE_EXTEND_SCOPE, true)
                .putExtra(VrtFinishLogin.EXTRA_ID_TOKEN, "id-1").putExtra("scopes", "mid"))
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
