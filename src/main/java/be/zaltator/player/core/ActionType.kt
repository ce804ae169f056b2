/*
 * Player actions for skipping tracks, plus connecting to cast with the current time.
 */
package be.zaltator.player.core

sealed class ActionType {
    object NextTrack : ActionType()
    object PreviousTrack : ActionType()

    class ConnectToCast(val currentTime: Double) : ActionType()
}
