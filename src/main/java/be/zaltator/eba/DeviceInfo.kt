/*
 * Bundles the app context and platform descriptors with getters that read app, OS, device and
 * screen details anew on each access.
 */
package be.zaltator.eba

import android.content.Context
import android.content.res.Resources
import android.os.Build

import be.zaltator.eba.schemas.PlatformType
import be.zaltator.eba.schemas.PlatformVendor
import be.zaltator.eba.utils.appName
import be.zaltator.eba.utils.versionName

/**
 * Equality, hashing and copy use only the three constructor values.
 */
data class DeviceInfo(
    val context: Context,
    val platformType: PlatformType,
    val platformVendor: PlatformVendor?
) {
    val appVersion: String
        get() = context.versionName()

    val appName: String
        get() = context.appName()

    /**
     * Reports the API level, such as "33", rather than a release name.
     */
    val osVersion: String
        get() = Build.VERSION.SDK_INT.toString()

    val deviceModel: String
        get() = Build.MODEL

    val deviceManufacturer: String
        get() = Build.MANUFACTURER

    /**
     * Builds width by height in pixels, for example "1080x1920".
     */
    val screenSize: String
        get() = Resources.getSystem().displayMetrics.run { "${widthPixels}x${heightPixels}" }

    val osName: String
        get() = "android"
}
