/*
 * Gives React Native one native module and no view managers.
 */
package com.belbevel

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/** Registers the ReanimatedText module with React Native (autolinked through PackageList). */
class ReanimatedTextPackage : ReactPackage {
    /**
     * A new module is built for each ReactApplicationContext passed in.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = listOf(ReanimatedTextModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
