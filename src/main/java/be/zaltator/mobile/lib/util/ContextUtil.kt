/*
 * Reads the app's version name and user-visible label from the package manager, returning "?" when
 * the lookup throws or finds no value.
 */
package be.zaltator.mobile.lib.util

import android.content.Context

fun Context.versionName(): String {
    return try {
        val packageInfo = this.packageManager.getPackageInfo(this.packageName, 0)
        packageInfo.versionName ?: "?"
    } catch (e: Exception) {
        "?"
    }
}

fun Context.appName(): String {
    // Stays "?" if any step below throws, because the assignment is then skipped.
    var appName = "?"

    try {
        val packageManager = this.packageManager
        val applicationInfo = packageManager.getApplicationInfo(this.packageName, 0)

        appName = packageManager.getApplicationLabel(applicationInfo).toString()
    } catch (e: Exception) {
        // ignore
    }

    return appName
}
