/*
 * Brings up the app the way Android starts a process, so tests can drive its native modules as the
 * JS side does. `startProcess` resets the process lifecycle counters and creates the manifest's
 * content providers before `MainActivity` is launched, and the activity's setup gives the React
 * host the context that `js` reads. Every `call` drains the main looper afterwards, so work posted
 * by a native method has run when it returns. `until` advances the looper in 10 ms steps for
 * conditions that take time, and `bindPlayerService` builds the player service and registers its
 * binder for bind requests.
 */
package be.zaltator.radio.air

import android.content.ComponentName
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.os.Process
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.media.MediaBrowserServiceCompat
import be.zaltator.player.audio.PlayerService
import be.zaltator.player.audio.VrtAudioPlayer
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import java.time.Duration

/**
 * The program as Android starts it: Robolectric made MainApplication from the manifest, and launching
 * MainActivity starts the React host. [call] does the JS side's part; [events] is what JS received.
 */
class StartedApp {
    val app = RuntimeEnvironment.getApplication() as MainApplication

    /**
     * Kotlin runs property initialisers and init blocks in declaration order, so this block sits
     * between `app` and `activity` to have providers and lifecycle counters ready before the
     * activity is built.
     */
    init {
        startProcess()
    }

    val activity = Robolectric.buildActivity(MainActivity::class.java).setup()
    /**
     * The `!!` fails construction if the React host has not created its context by the time the
     * activity's setup returns.
     */
    val js: ReactContext = app.reactNativeHost.reactInstanceManager.currentReactContext!!
    val events = mutableListOf<Pair<String, Any?>>()

    init {
        js.setJSEventListener { name, _, data -> events += name to data }
    }

    /**
     * Idles the main looper after each native call, so events and promise resolutions the module
     * posts are already recorded when this returns.
     */
    fun call(module: String, method: String, vararg args: Any?) = js.callNativeMethod(module, method, *args).also { idle() }

    /** Calls a method whose last argument is a promise; its resolved value. */
    fun answer(module: String, method: String, vararg args: Any?): Any? {
        // A private sentinel rather than null, so a promise resolved with null still counts as
        // resolved and is returned.
        var value: Any? = Unresolved
        call(module, method, *args, Promise { value = it })
        check(value !== Unresolved) { "$module.$method did not resolve" }
        return value
    }

    private object Unresolved

    /** Runs the main thread (and its clock) until [done], as the app runs, for 10 s at most. */
    fun until(done: () -> Boolean) {
        // The deadline uses wall-clock time, because `idleFor` only advances Robolectric's fake
        // clock; each pass moves that clock 10 ms and sleeps 1 ms so background threads get real
        // time too.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "not reached; JS heard ${events.takeLast(5)}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(1)
        }
    }
}

/**
 * Runs only the tasks already due on the main looper, without advancing its clock.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * What Android does at process start, before any activity, and Robolectric doesn't: it creates the manifest's
 * content providers. Each test is a new process, but ProcessLifecycleOwner lives on in the JVM: it counts anew.
 */
fun startProcess() {
    val app = RuntimeEnvironment.getApplication()
    // These private fields keep their values in the JVM between tests, so reflection puts them
    // back to a fresh process's values: no started or resumed activity, pause and stop already
    // sent; `getDeclaredField` throws if a name is absent.
    mapOf("mStartedCounter" to 0, "mResumedCounter" to 0, "mPauseSent" to true, "mStopSent" to true).forEach { (name, value) ->
        ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(ProcessLifecycleOwner.get(), value)
    }
    // Creates each provider the manifest declares, registered under its own authority.
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.forEach {
        Robolectric.setupContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java), it.authority)
    }
}

/**
 * The audio player's service as Android runs it when the app binds it (Robolectric doesn't create bound
 * services); with the media session shadows of be.zaltator.player.audio (SessionServer, RealMediaController).
 */
fun bindPlayerService(): ServiceController<PlayerService> {
    val app = RuntimeEnvironment.getApplication()
    // `VrtAudioPlayer` is an object that outlives each test in the JVM, so its
    // `musicServiceConnection` field is set back to null before binding.
    VrtAudioPlayer::class.java.getDeclaredField("musicServiceConnection").apply { isAccessible = true }.set(VrtAudioPlayer, null)
    // Makes package lookups for this process's uid return the app's package.
    shadowOf(app.packageManager).setPackagesForUid(Process.myUid(), app.packageName)
    // `create()` runs the service's `onCreate`; the binder that `onBind` returns for the media
    // browser action is then registered, so `bindService` to `PlayerService` connects to it.
    return Robolectric.buildService(PlayerService::class.java).create().also {
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlayerService::class.java), it.get().onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
    }
}
