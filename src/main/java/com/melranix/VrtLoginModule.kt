/*
 * Connects React Native JavaScript to the VrtLogin library on Android. The JavaScript side must
 * call initVrtLogin first; it reads the config map and initializes the library. The three login
 * methods store their promise in one shared field and start a login activity. onActivityResult
 * then settles that promise with a map of user and tokens, or with null. The token and URL methods
 * run as coroutines in the module's MainScope and resolve their own promise directly.
 */
package com.melranix

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.util.Log
import be.zaltator.login.core.VrtLogin
import be.zaltator.login.core.model.Result
import be.zaltator.login.ui.VrtExtendScopeActivity
import be.zaltator.login.ui.VrtLoginActivity
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.UiThreadUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class VrtLoginModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext),
	ActivityEventListener, CoroutineScope by MainScope() {

	companion object {
		/**
		 * One request code for plain login, scoped login and scope extension, so onActivityResult
		 * treats all three results the same way.
		 */
		private const val REQUEST_LOGIN = 117
	}

	init {
		// Without this registration, results from the activities started below would never reach
		// onActivityResult.
		reactContext.addActivityEventListener(this)
	}

	/**
	 * Holds one pending promise at a time, and each launch method overwrites it. Only
	 * onLoginResult sets it back to null.
	 */
	private var requestLoginPromise: Promise? = null

	@ReactMethod
	fun initVrtLogin(config: ReadableMap) {
		// When no activity is in the foreground, the application context is used instead, if it
		// can be cast to Application.
		val application = currentActivity?.application
			?: reactApplicationContext.applicationContext as? Application
		val clientId: String? = config.toHashMap()["client"] as? String
		val loginBff: String? = config.toHashMap()["loginBff"] as? String
		// If apiDomain and env are missing, init receives "eu1.gigya.com" and the value of
		// "production".asEnv().
		val gigyaDomain = config.toHashMap()["apiDomain"] as? String ?: "eu1.gigya.com"
		val envValue = config.toHashMap()["env"] as? String ?: "production"
		val env = envValue.asEnv()
		config.getStringMap("analyticsContext")
		val debugLog = (config.toHashMap()["debugLog"] as? Boolean) ?: false

		// Each of these checks only logs and returns, so VrtLogin stays uninitialized and
		// JavaScript receives no error.
		if (application == null) {
			Log.e("VRTLogin Module", "Failed to initialize VrtLogin: current Activity is null.")
			return
		} else if (clientId.isNullOrBlank()) {
			Log.e("VRTLogin Module", "Failed to initialize VrtLogin: 'client' cannot be null or blank")
			return
		} else if (loginBff.isNullOrBlank()) {
			Log.e("VRTLogin Module", "Failed to initialize VrtLogin: 'loginBff' cannot be null or blank")
			return
		}

		VrtLogin.init(
			application,
			clientId,
			loginBff,
			gigyaDomain,
			env,
			debugLog
		)
	}

	@ReactMethod
	fun requestLogin(promise: Promise) {
		requestLoginPromise = promise
		// The activity is started on the UI thread, while the promise is stored immediately on the
		// calling thread.
		UiThreadUtil.runOnUiThread {
			reactApplicationContext.startActivityForResult(
				VrtLoginActivity.startIntent(reactApplicationContext),
				REQUEST_LOGIN,
				null
			)
		}
	}

	@ReactMethod
	fun requestLoginWithScopes(scopes: ReadableArray, promise: Promise) {
		requestLoginPromise = promise
		UiThreadUtil.runOnUiThread {
			reactApplicationContext.startActivityForResult(
				VrtLoginActivity.startIntent(reactApplicationContext, scopes.asStringList()),
				REQUEST_LOGIN,
				null
			)
		}
	}

	@ReactMethod
	fun extendScopes(scopes: ReadableArray, promise: Promise) {
		requestLoginPromise = promise
		UiThreadUtil.runOnUiThread {
			reactApplicationContext.startActivityForResult(
				VrtExtendScopeActivity.startIntent(reactApplicationContext, scopes.asStringList()),
				REQUEST_LOGIN,
				null
			)
		}
	}

	@ReactMethod
	fun refreshTokens(promise: Promise) {
		// Runs on Dispatchers.IO instead of the main dispatcher. Any result other than
		// LoginComplete resolves to null.
		launch(Dispatchers.IO) {
			val result = VrtLogin.refreshTokens()
			val map = if (result is Result.LoginComplete) {
				result.asWritableMap()
			} else null
			promise.resolve(map)
		}
	}

	@ReactMethod
	fun lastLogin(refreshTokensIfExpired: Boolean, promise: Promise) {
		launch(Dispatchers.IO) {
			val result = VrtLogin.getUserAndTokens(refreshTokensIfExpired)
			val map = if (result is Result.LoginComplete) {
				result.asWritableMap()
			} else null
			promise.resolve(map)
		}
	}

	@ReactMethod
	fun profileUrl(promise: Promise) {
		// Runs on the MainScope dispatcher, Dispatchers.Main.
		launch {
			val url = VrtLogin.profilePageUrl()
			promise.resolve(url)
		}
	}

	@ReactMethod
	fun removeProfileUrl(promise: Promise) {
		launch {
			val url = VrtLogin.accountRemovalPageUrl()
			promise.resolve(url)
		}
	}

	@ReactMethod
	fun logout() {
		launch {
			VrtLogin.logout()
		}
	}

	/**
	 * LoginComplete resolves to a map, and UserCanceled or any other result resolves to null.
	 */
	private fun onLoginResult(result: Result) {
		if (result is Result.LoginComplete) {
			requestLoginPromise?.resolve(result.asWritableMap())
		} else if (result is Result.UserCanceled) {
			onLoginCancelled()
		} else {
			requestLoginPromise?.resolve(null)
		}
		requestLoginPromise = null
	}

	private fun onLoginCancelled() {
		requestLoginPromise?.resolve(null)
	}

	override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
		// With RESULT_OK and null data, nothing happens and the promise stays pending. The !!
		// throws if the "result" extra is missing.
		if (requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_OK) {
			data?.let { intent ->
				val result: Result = intent.getParcelableExtra("result")!!
				onLoginResult(result)
			}
		}
		// A cancelled activity resolves null, but the field keeps its promise until the next
		// launch method replaces it.
		if (requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_CANCELED) {
			onLoginCancelled()
		}
	}

	override fun onNewIntent(intent: Intent?) {
	}

	override fun getName(): String {
		// JavaScript reaches this module as NativeModules.VrtLogin.
		return "VrtLogin"
	}

}
