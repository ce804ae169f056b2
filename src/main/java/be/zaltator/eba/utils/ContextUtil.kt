/*
 * Extension helpers that read this app's version name and display label from the package manager,
 * returning "?" when the lookup fails or yields nothing.
 */
package be.zaltator.eba.utils

import android.content.Context

fun Context.versionName(): String = try {
    packageManager?.getPackageInfo(packageName, 0)?.versionName ?: "?"
} catch (e: Exception) {
    "?"
}

fun Context.appName(): String {
    var appName = "?"
    try {
        packageManager?.getApplicationInfo(packageName, 0)?.let { info ->
            appName = packageManager?.getApplicationLabel(info)?.toString() ?: appName
        }
    } catch (e: Exception) {
    }
    return appName
}
