/*
 * Keeps the current count and the uptime of the last tap. Each click either extends the chain or
 * restarts it.
 */
package be.zaltator.player.ui.utils

import android.os.SystemClock

/**
 * Counts taps in a chain: a tap within chainDelayMs of the previous one continues the chain,
 * a later one starts a new chain at 1.
 */
class ChainedClickCounter(private val chainDelayMs: Long) {
    private var count = 0
    private var lastClickAt = 0L

    fun click(): Int {
        val now = SystemClock.uptimeMillis()
        // With 300 ms, taps at 0, 200 and 450 give 1, 2, 3; a tap at 800 then gives 1.
        count = if (count > 0 && now - lastClickAt <= chainDelayMs) count + 1 else 1
        lastClickAt = now
        return count
    }

    fun reset() {
        // A count of 0 makes the next click start at 1 whatever its timing.
        count = 0
    }
}
