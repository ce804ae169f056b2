@file:JvmName("ProfiledImageKt")

package be.zaltator.mobile.lib.ext

import android.content.Context

/**
 * Keep these ascending, because firstOrNull relies on the order to pick the smallest fitting
 * width.
 */
private val buckets = listOf(100, 200, 400, 600, 800, 1000, 1200, 1400, 1600)

/**
 * Uses the screen width in dp. For example, 1080 px at density 2.625 gives about 411, so the 600
 * bucket is chosen.
 */
fun String.nearestImageProfile(context: Context): String =
    with(context.resources.displayMetrics) { this@nearestImageProfile.nearestImageProfile(widthPixels / density) }

// Picks the smallest bucket at least as wide as desired, falling back to the largest one.
fun String.nearestImageProfile(desiredWidth: Float): String =
    replace(
        "/orig/",
        "/native_mobile_width${buckets.firstOrNull { it >= desiredWidth } ?: buckets.last()}/",
    )
