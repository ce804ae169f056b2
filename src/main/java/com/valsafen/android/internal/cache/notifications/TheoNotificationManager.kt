package com.valsafen.android.internal.cache.notifications

import android.app.Notification

internal interface TheoNotificationManager {
    /**
     * Used to update the cache download progress.
     */
    fun notify(progressNotificationId: Int, notification: Notification)

    /**
     * Cancels a simple or progress notification
     */
    fun cancel(notificationId: Int)

    /**
     * Identifies the notification channel that download progress and simple notifications are
     * posted to.
     */
    companion object {
        const val CHANNEL_ID = "valsafen_mediadownloader"
    }
}
