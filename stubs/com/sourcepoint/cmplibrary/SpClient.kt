// Stand-in for SourcePoint's cmplibrary (not served): the callbacks a consent lib reports to.
package com.sourcepoint.cmplibrary

import android.view.View
import com.sourcepoint.cmplibrary.core.nativemessage.MessageStructure
import com.sourcepoint.cmplibrary.model.ConsentAction
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import org.json.JSONObject

interface SpClient {
    fun onUIReady(view: View)
    fun onConsentReady(consent: SPConsents)
    fun onError(error: Throwable)
    fun onUIFinished(view: View)
    fun onSpFinished(sPConsents: SPConsents)
    fun onAction(view: View, consentAction: ConsentAction): ConsentAction
    fun onNativeMessageReady(message: MessageStructure, messageController: NativeMessageController)
    fun onMessageReady(message: JSONObject)
    fun onNoIntentActivitiesFound(url: String)
}

/**
 * Empty here; cmplibrary's version declares methods for sending consent and native views.
 */
interface NativeMessageController
