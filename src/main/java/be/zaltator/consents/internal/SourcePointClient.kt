/*
 * Connects the consent library's callbacks to the popup activity and to coroutines waiting on an
 * outcome. Building this object builds the consent library with itself as the client, so the
 * library's callbacks come back here. Each outcome goes through resumeWith. That resumes the
 * internal continuation if one is set, and otherwise the shared popup continuation in VrtConsents,
 * clearing whichever it resumed. Consent results are also sent to a shared flow.
 */
package be.zaltator.consents.internal

import android.view.View
import be.zaltator.consents.VrtConsents
import com.sourcepoint.cmplibrary.NativeMessageController
import com.sourcepoint.cmplibrary.SpClient
import com.sourcepoint.cmplibrary.SpConsentLib
import com.sourcepoint.cmplibrary.core.nativemessage.MessageStructure
import com.sourcepoint.cmplibrary.creation.makeConsentLib
import com.sourcepoint.cmplibrary.model.ConsentAction
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import com.sourcepoint.cmplibrary.model.exposed.SpConfig
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.coroutines.Continuation

internal class SourcePointClient(private val activity: ConsentsPopupActivity, sourcePointConfig: SpConfig) :
    SpClient {

    /**
     * Passing this as the client routes every library callback to this instance.
     */
    val lib: SpConsentLib = makeConsentLib(sourcePointConfig, activity, this)

    /**
     * While set, results go to this continuation instead of the shared popup continuation.
     */
    var internalContinuation: Continuation<Boolean>? = null

    /**
     * Resuming with true tells the waiting caller that the message view is shown.
     */
    override fun onUIReady(view: View) {
        activity.fadeInBackground()
        activity.applyWindowInsets()
        lib.showView(view)
        resumeWith(true)
    }

    override fun onConsentReady(consent: SPConsents) {
        // Each call starts a new main-thread coroutine for the emit.
        MainScope().launch {
            VrtConsents.sourcePointConsentChangesFlow.emit(consent)
        }
        // With nothing to resume, the consent result ends the popup.
        if (internalContinuation == null) {
            activity.finish()
        } else {
            resumeWith(true)
        }
    }

    override fun onError(error: Throwable) {
        resumeWith(false)
        if (internalContinuation == null) {
            activity.finish()
        } else {
            resumeWith(false)
        }
    }

    override fun onUIFinished(view: View) {
        lib.removeView(view)
    }

    private fun resumeWith(result: Boolean) {
        // A continuation can only be resumed once, so it is cleared right after resuming.
        // Without an internal continuation the popup continuation is resumed instead.
        if (internalContinuation != null) {
            internalContinuation?.resumeWith(Result.success(result))
            internalContinuation = null
        } else {
            VrtConsents.sourcePointPopupContinuation?.resumeWith(Result.success(result))
            VrtConsents.sourcePointPopupContinuation = null
        }
    }

    ///// Unused override functions of the SpClient /////

    override fun onSpFinished(sPConsents: SPConsents) {
    }

    /**
     * The action is returned unchanged.
     */
    override fun onAction(view: View, consentAction: ConsentAction): ConsentAction {
        return consentAction
    }

    override fun onNativeMessageReady(
        message: MessageStructure,
        messageController: NativeMessageController
    ) {
    }

    @Deprecated(
        "onMessageReady callback will be removed in favor of onUIReady. " +
            "Currently this callback is disabled."
    )
    override fun onMessageReady(message: JSONObject) {
        // Disabled by SourcePoint
    }

    override fun onNoIntentActivitiesFound(url: String) {
    }

}
