/*
 * A native module registered as VrtEBA that lets JavaScript set up and drive an Eba analytics
 * tracker. createDefault must run first. It builds the tracker from an app id, an environment, a
 * plugin list and a touchpoint brand, stores it in ebaMobile, and hands it to the Application if
 * the Application implements EbaApplication. The tracking methods turn JS strings or maps into
 * Page objects and pass them to that tracker. Debug state lives in static fields on
 * DebuggerPlugin, apart from the tracker.
 */
package com.obvano

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.util.Log
import be.zaltator.consents.Purpose
import be.zaltator.eba.DeviceInfo
import be.zaltator.eba.Eba
import be.zaltator.eba.SnowplowConfig
import be.zaltator.eba.SnowplowEnv
import be.zaltator.eba.plugins.DebuggerPlugin
import be.zaltator.eba.schemas.ContentArticle
import be.zaltator.eba.schemas.ContentBrand
import be.zaltator.eba.schemas.Page
import be.zaltator.eba.schemas.PlatformType
import be.zaltator.eba.schemas.ProfileType
import be.zaltator.eba.schemas.TouchPointBrand
import be.zaltator.eba.vrt.consents.VrtConsentsPlugin
import be.zaltator.eba.vrt.login.VrtLoginPlugin
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import org.json.JSONArray
import org.json.JSONException

class VrtEBAModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext), ActivityEventListener {

    init{
        reactContext.addActivityEventListener(this)
    }

    /**
     * Set only by createDefault. Reading it earlier throws UninitializedPropertyAccessException.
     * Each later call replaces it and notifies the Application again.
     */
    lateinit var ebaMobile: Eba

    @ReactMethod
    fun createDefault(appId: String, env: String, pluginListString: String, touchPointBrandString: String) {
        // Prefers the current activity's application and falls back to the application context
        // when no activity is attached.
        val app = currentActivity?.application ?: reactApplicationContext.applicationContext as? Application

        if (app == null) {
            Log.e("VRTEBA Module", "Failed to initialize VrtEBA: current Activity is null.")
            return
        }

        //Parse plugins
        val pluginList = when (pluginListString.isNotEmpty()) {
            true -> {
                try {
                    // Expects a JSON array of plugin names. mapNotNull drops unknown names, so
                    // ["VrtLoginPlugin", "Other"] yields one plugin.
                    JSONArray(pluginListString).run {
                        (0 until length()).map { getString(it) }
                            .mapNotNull {
                                when (it) {
                                    "VrtLoginPlugin" -> VrtLoginPlugin(app.applicationContext,
                                        { ProfileType.main })
                                    "VrtConsentsPlugin" -> VrtConsentsPlugin(app.applicationContext, Purpose.CustomNoAds)
                                    else -> null
                                }
                            }
                    }
                } catch (e: JSONException) {
                    // Malformed JSON is logged and treated as an empty list, so the tracker is
                    // still created, just without extra plugins.
                    Log.e("VRTEBA Module", "Failed to parse pluginListString: $pluginListString", e)
                    listOf()
                }
            }
            false -> listOf()
        }

        // valueOf needs an exact enum constant name. Any other env or brand string throws
        // IllegalArgumentException, which is not caught here, and ebaMobile then stays unset.
        val ebaConfiguration = SnowplowConfig(appId, SnowplowEnv.valueOf(env), platformTouchpoint = TouchPointBrand.valueOf(touchPointBrandString))   
        val deviceInfo = DeviceInfo(app, PlatformType.app, null)

        ebaMobile = Eba.createDefault(
            context = app,
            config = ebaConfiguration,
            deviceInfo = deviceInfo,
            extraPlugins = pluginList
        )

        (app as? EbaApplication)?.onEbaInit(ebaMobile)
    }

    @ReactMethod
    fun trackPageImpression(pageName: String, type: String, touchPointBrandString: String, contentBrandString: String, pageid: String) {
        // Both brand strings must match enum constants exactly or valueOf throws before anything
        // is tracked.
        val touchPointBrand = TouchPointBrand.valueOf(touchPointBrandString)
        val contentBrand = ContentBrand.valueOf(contentBrandString)
        // The type string is wrapped as the ContentArticle that goes with this impression.
        ebaMobile.trackPageImpression(Page.fromUri(pageName, touchPointBrand, contentBrand,pageid), ContentArticle(type))
    }

    @ReactMethod
    fun trackPage(data: ReadableMap) {
        val touchPointBrand = TouchPointBrand.valueOf("${data.getString("touchpointbrand")}")
        val contentBrand = ContentBrand.valueOf("${data.getString("contentbrand")}")
        
        ebaMobile.trackPageImpression(createPageFromReadableMap(data))
    }

    @ReactMethod
    fun setDebug(value: Boolean) {
        // Writes a static field on DebuggerPlugin, so this works even before createDefault has
        // run.
        DebuggerPlugin.isDebugging = value
    }

    @ReactMethod
    fun getSessionInstance(promise: Promise) {
        // Resolves with whatever DebuggerPlugin holds at the moment of the call.
        promise.resolve(DebuggerPlugin.sessionInstance)
    }

    override fun getName(): String {
        return "VrtEBA"
    }
    
    override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
    }  

    override fun onNewIntent(intent: Intent?) { 
    }  

    /**
     * Builds a Page from a JS map using lowercase keys. The brand strings go through a string
     * template, so a null value becomes the text "null", and valueOf then throws unless a constant
     * has that name.
     */
    fun createPageFromReadableMap(data: ReadableMap): Page {
        val pagename = data.getString("pagename")
        val sitesection1 = data.getString("sitesection1")
        val sitesection2 = data.getString("sitesection2")
        val sitesection3 = data.getString("sitesection3")
        val touchPointBrand = TouchPointBrand.valueOf("${data.getString("touchpointbrand")}")
        val contentBrand = ContentBrand.valueOf("${data.getString("contentbrand")}")
        val programBrand = data.getString("programbrand")
    
        // Only pageName falls back to an empty string. The site sections and programBrand pass
        // through as null when they are absent.
        return Page(
            pageName = pagename ?: "",
            siteSection1 = sitesection1,
            siteSection2 = sitesection2,
            siteSection3 = sitesection3,
            touchpointBrand = touchPointBrand,
            contentBrand = contentBrand,
            programBrand = programBrand
        )
    }
}
