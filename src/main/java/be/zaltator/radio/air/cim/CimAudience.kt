/*
 * Sends audience page-view hits to the Gemius SDK and is exposed to JavaScript as "RNCimAudience".
 * Building the module sets the SDK's app info, hit collector host and script identifier, and marks
 * the module as ready. It then starts a coroutine on MainScope that follows consent changes and
 * turns tracking on or off. trackEvent sends nothing unless that setup finished. Otherwise it
 * sends a full page-view event carrying the app name, the screen name and every entry of the data
 * map as extra parameters.
 */
package be.zaltator.radio.air.cim

import be.zaltator.consents.VendorId
import be.zaltator.consents.VrtConsents
import be.zaltator.radio.air.R
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.gemius.sdk.Config
import com.gemius.sdk.audience.AudienceConfig
import com.gemius.sdk.audience.AudienceEvent
import com.gemius.sdk.audience.BaseEvent
import com.wellerel.toStringHashMap
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class CimAudience(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "RNCimAudience"
    }

    private val lifecycleScope = MainScope()

    private val appName = reactContext.getString(R.string.cim_appname)
    private val cimIdentifier = reactContext.getString(R.string.cim_identifier)

    /**
     * This becomes true only after all three config calls return. If any of them throws, it stays
     * false and trackEvent drops every event.
     */
    private var initialized = false

    companion object {
        const val SERVER_HOST = "https://gabe.hit.gemius.pl"
    }

    init {
        try {
            Config.setAppInfo("be.zaltator.radioplus.klara", "2024.11.2")
            AudienceConfig.getSingleton().hitCollectorHost = SERVER_HOST
            AudienceConfig.getSingleton().scriptIdentifier = cimIdentifier

            initialized = true

            // Follow consent changes and enable or disable Gemius tracking accordingly
            lifecycleScope.launch {
                // collect suspends for as long as MainScope lives. Each emission ignores its
                // payload and asks VrtConsents again, so tracking always follows the current
                // consent.
                VrtConsents.consentsChangedEvents.collect {
                    val consent = VrtConsents.checkConsent(VendorId.gemius, null)
                    Config.setUserTrackingEnabled(consent)

                    if (!consent) {
                        // When consent is withdrawn, stored tracking cookies are removed as well
                        // as tracking being disabled.
                        Config.clearTrackingCookies(reactContext)
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    @ReactMethod
    fun trackEvent(screenName: String, data: ReadableMap) {
        if (!initialized) {
            return
        }

        try {
            val event = AudienceEvent(reactContext)
            event.eventType = BaseEvent.EventType.FULL_PAGEVIEW

            event.addExtraParameter("appname", appName)
            event.addExtraParameter("screenname", screenName)

            // Map entries are added after "appname" and "screenname", in the order toStringHashMap
            // returns them.
            data.toStringHashMap().forEach { (key, value) ->
                event.addExtraParameter(key, value)
            }

            // Any exception from building or sending the event ends here, and the JavaScript
            // caller gets no result either way.
            event.sendEvent()
        } catch (e: Exception) {
            return
        }
    }
}
