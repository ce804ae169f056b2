/*
 * Formats a user agent from fixed player text, the Android release, manufacturer and model,
 * followed by the app label and version read from the context.
 */
package be.zaltator.mobile.lib.util

import android.content.Context
import android.os.Build

object UserAgentUtil {

    fun agent(context: Context): String {
        return agent(context.versionName(), context.appName())
    }

    /**
     * VRTPlayer/27.4.0 (Android {androidVersion}; {manufacturer} {modelName}) {AppName}/{versionName}
     */
    fun agent(versionName: String, appName: String): String {
        return "VRTPlayer/27.4.0 (Android ${Build.VERSION.RELEASE}; ${Build.MANUFACTURER} ${Build.MODEL}) ${appName}/${versionName}"
    }

}
