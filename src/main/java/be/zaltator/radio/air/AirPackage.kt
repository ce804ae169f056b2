/*
 * Registers the app's own React Native modules and views. React Native calls this package, which
 * is added in MainApplication's host, to get three view managers that JS can render as native
 * components. It also gets seven native modules, each exposed to JS under its getName value.
 */
package be.zaltator.radio.air

import be.zaltator.radio.air.airVrtConsents.AirVrtConsents
import be.zaltator.radio.air.backgroundrestrictions.BackgroundRestrictionsModule
import be.zaltator.radio.air.blurredimageview.BlurredImageViewManager
import be.zaltator.radio.air.castButton.CastButtonViewManager
import be.zaltator.radio.air.cim.CimAudience
import be.zaltator.radio.air.dialog.DialogModule
import be.zaltator.radio.air.navigationbarcolor.NavigationBarColorModule
import be.zaltator.radio.air.notifications.NotificationBuilderModule
import be.zaltator.radio.air.notifications.NotificationSettingsModule
import be.zaltator.radio.air.rndatepicker.RNDatePickerManager

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class AirPackage : ReactPackage {
    /**
     * Builds a new list of fresh instances on each call, and none of these view managers takes the
     * context.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<*, *>> =
        mutableListOf(
            BlurredImageViewManager(),
            CastButtonViewManager(),
            RNDatePickerManager()
        )

    /**
     * Each module is handed the same reactContext that React Native passes in here.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> =
        mutableListOf(
            NotificationSettingsModule(reactContext),
            NotificationBuilderModule(reactContext),
            BackgroundRestrictionsModule(reactContext),
            CimAudience(reactContext),
            DialogModule(reactContext),
            NavigationBarColorModule(reactContext),
            AirVrtConsents(reactContext)
        )
}
