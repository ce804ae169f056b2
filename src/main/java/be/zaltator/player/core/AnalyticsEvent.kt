/*
 * Analytics events for a seek and its end, each with time and optional duration.
 */
package be.zaltator.player.core

public sealed class AnalyticsEvent() {
    public data class Seeking(val time: Double, val duration: Double?) : AnalyticsEvent()
    public data class SeekEnd(val time: Double, val duration: Double?) : AnalyticsEvent()
}
