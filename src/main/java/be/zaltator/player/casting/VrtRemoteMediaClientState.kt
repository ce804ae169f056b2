/*
 * Player states sent to handlers, mapped by the manager from the receiver's MediaStatus.
 */
package be.zaltator.player.casting

enum class VrtRemoteMediaClientState {
    Loading,
    Buffering,
    Playing,
    Paused,
    Finished,
    Closed
}
