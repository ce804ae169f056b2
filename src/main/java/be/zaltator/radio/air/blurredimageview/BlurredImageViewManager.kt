/*
 * Registers BlurredImageView with React Native under that name, creating each view from the themed
 * context and forwarding the uri prop to imageUri, which reloads only on change.
 */
package be.zaltator.radio.air.blurredimageview

import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.uimanager.annotations.ReactProp

class BlurredImageViewManager : ViewGroupManager<BlurredImageView>() {
    override fun createViewInstance(reactContext: ThemedReactContext): BlurredImageView {
        return BlurredImageView(reactContext)
    }

    @ReactProp(name = "uri")
    fun setUri(view: BlurredImageView, uri: String) {
        view.imageUri = uri
    }

    override fun getName(): String {
        return "BlurredImageView"
    }
}
