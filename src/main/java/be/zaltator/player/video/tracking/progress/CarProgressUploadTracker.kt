/*
 * Remembers the elapsed-realtime moment of the last approved upload. It answers false for every
 * platform except the car, and true at most once per interval there.
 */
package be.zaltator.player.video.tracking.progress

import android.os.SystemClock
import be.zaltator.player.core.ProgressPlatformType

/**
 * Whether a time update also uploads the resume point. Apps upload on seek, pause and stop; in a
 * car those rarely come, so there time updates upload too, at most once per [UPLOAD_INTERVAL_MS].
 */
internal class CarProgressUploadTracker {
    private var lastUpload: Long? = null

    fun shouldUpload(platformType: ProgressPlatformType?): Boolean {
        if (platformType != ProgressPlatformType.CAR) return false
        // elapsedRealtime keeps counting through sleep and is unaffected by wall-clock changes.
        val now = SystemClock.elapsedRealtime()
        val last = lastUpload
        // With approvals at 0 and 30000 ms, a check at 29999 ms is refused.
        if (last != null && now - last < UPLOAD_INTERVAL_MS) return false
        lastUpload = now
        return true
    }

    companion object {
        const val UPLOAD_INTERVAL_MS = 30_000L
    }
}
