/*
 * A native module registered as ReanimatedText that exposes one asynchronous method to JavaScript:
 * multiply resolves the promise with the Int product of its two arguments, which wraps on
 * overflow.
 */
package com.belbevel

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class ReanimatedTextModule(reactContext: ReactApplicationContext) :
        ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String {
        return "ReanimatedText"
    }

    @ReactMethod
    fun multiply(a: Int, b: Int, promise: Promise) {
        promise.resolve(a * b)
    }
}
