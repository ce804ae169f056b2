/*
 * Records a playback time, its duration and a timestamp, and derives completeness.
 */
package be.zaltator.player.core

import androidx.annotation.Keep

@Keep
data class Progress(val time: Double, val duration: Double, val timestamp: Long) {
    /**
     * True once time is within 15 of duration; for example, time 85 with duration 100 gives 100 >=
     * 100.
     */
    val isComplete: Boolean
        get() = time + 15 >= duration
}
