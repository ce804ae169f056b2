/*
 * Receives player events with their configuration, and dispose does nothing by default.
 */
package be.zaltator.player.core

interface EventHandler {
    fun handle(
        event: VrtPlayerEvent,
        configuration: Configuration,
    )

    fun dispose() = Unit
}
