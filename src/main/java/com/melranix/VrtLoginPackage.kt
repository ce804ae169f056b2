/*
 * Gives React Native one native module and no view managers.
 */
package com.melranix

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/** Registers the VrtLogin module with React Native (autolinked through PackageList). */
class VrtLoginPackage : ReactPackage {
    /**
     * A new module is built for each ReactApplicationContext passed in.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = listOf(VrtLoginModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
