/*
 * Robolectric helpers for the consent tests. They drive the main looper by hand, open the activity
 * that the consent library started, and click a choice in its message. A test calls initConsents
 * or a show method, then openPopup, which waits through idleUntil until a message appears or the
 * activity finishes, and then choose.
 */
package be.zaltator.consents

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.ViewGroup
import com.sourcepoint.cmplibrary.MessageView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs what the main thread has queued, as Android's looper would (plus [seconds] of its clock). */
fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

/** Runs the main thread's queue until [done]: Play services answer from their own threads. */
fun idleUntil(done: () -> Boolean) {
    // 500 rounds with a 10 ms sleep each give other threads roughly five seconds before the
    // AssertionError is thrown.
    repeat(500) {
        idle()
        // Idles once more after the condition holds, so work queued while it became true also runs
        // before the caller continues.
        if (done()) return idle()
        Thread.sleep(10)
    }
    throw AssertionError("timed out")
}

/** VrtConsents set up as the app sets it up (AirVrtConsents.initConsents). */
fun Application.initConsents(showConsentsOnInit: Boolean) = VrtConsents.init(
    this, sourcePointPropertyId = 24797, sourcePointPropertyName = "radio.test",
    sourcePointPrivacyManagerId = "pm-1", showConsentsOnInit = showConsentsOnInit,
)

/** Opens the popup activity the last call started, as Android would, until it shows a message or closes. */
@Suppress("UNCHECKED_CAST")
fun Application.openPopup(): Activity {
    // Takes the started intent off the shadow's queue, so each call opens the next started
    // activity exactly once.
    val intent = shadowOf(this).nextStartedActivity
    val type = Class.forName(intent.component!!.className) as Class<Activity>
    // setup() runs the activity through its lifecycle up to visible before the wait begins.
    return Robolectric.buildActivity(type, intent).setup().get().also { idleUntil { it.message() != null || it.isFinishing } }
}

/** The consent message the popup shows, if any. */
fun Activity.message(): MessageView? = findViewById<ViewGroup>(android.R.id.content).let { content ->
    (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<MessageView>().singleOrNull()
}

/** The user's choice in the shown message. */
fun Activity.choose(vendors: List<VendorId>, purposes: List<Purpose>) {
    message()!!.choose(vendors.map { it.id }, purposes.map { it.id })
    // Idles so the library's response to the click is processed before the test asserts.
    idle()
}
