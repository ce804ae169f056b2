/*
 * Builds an immutable PendingIntent that opens the app's launch activity, or null when no launch
 * intent exists.
 */
package be.zaltator.player.audio.ext

import android.app.PendingIntent
import android.content.Context

fun Context.getLaunchActivityIntent() = packageManager?.getLaunchIntentForPackage(this.packageName)
    ?.let { nonNullIntent ->
        PendingIntent.getActivity(this, 0, nonNullIntent, PendingIntent.FLAG_IMMUTABLE)
    }
