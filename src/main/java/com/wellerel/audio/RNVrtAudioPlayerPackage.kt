/*
 * Exposes a single native module, RNVrtAudioPlayer, which is built with the React application
 * context each time React asks the package for its modules. The package adds no view managers, so
 * nothing here is rendered natively.
 */
package com.wellerel.audio

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/** Registers the RNVrtAudioPlayer module with React Native (autolinked through PackageList). */
class RNVrtAudioPlayerPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = listOf(RNVrtAudioPlayer(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
