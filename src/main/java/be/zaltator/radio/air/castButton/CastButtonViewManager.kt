/*
 * Registers CastButton with React Native under the name CastButton, creating each instance from
 * the themed React context; it exposes no props.
 */
package be.zaltator.radio.air.castButton

import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager

class CastButtonViewManager : ViewGroupManager<CastButton>() {
    override fun createViewInstance(reactContext: ThemedReactContext): CastButton {
        return CastButton(reactContext)
    }

    override fun getName(): String {
        return "CastButton"
    }
}
