/*
 * Gives the three React host lifecycle callbacks empty default bodies, so implementers override
 * only the ones they need.
 */
package be.zaltator.radio.air

import com.facebook.react.bridge.LifecycleEventListener

interface RNLifecycleEventListener : LifecycleEventListener {
    override fun onHostResume() {
        // Do nothing
    }

    override fun onHostDestroy() {
        // Do nothing
    }

    override fun onHostPause() {
        // Do nothing
    }
}
