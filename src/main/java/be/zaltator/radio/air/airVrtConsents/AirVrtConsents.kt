/*
 * Exposes consent handling to JS as the module "AirVrtConsents". initConsents sets up VrtConsents
 * from the current activity's application and string resources, and showConsentScreen asks it to
 * show its consents screen.
 */
package be.zaltator.radio.air.airVrtConsents

import be.zaltator.consents.VrtConsents
import be.zaltator.radio.air.R

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class AirVrtConsents(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    private val lifecycleScope = MainScope()
    override fun getName(): String {
        return "AirVrtConsents"
    }

    @ReactMethod
    fun initConsents() {

        // With no activity attached, VrtConsents.init is not called at all and the method returns
        // without effect.
        currentActivity?.let {
            VrtConsents.init(
                app = it.application,
                sourcePointPropertyId = 24797,
                sourcePointPropertyName = it.getString(R.string.sourcePointPropertyName),
                sourcePointPrivacyManagerId = it.getString(R.string.sourcePointPrivacyManagerId)
            )
        }
    }

    @ReactMethod
    fun showConsentScreen() {
        // Runs the call in a coroutine on the main thread through MainScope.
        lifecycleScope.launch {
            VrtConsents.showConsentsScreen()
        }
    }
}
