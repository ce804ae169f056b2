/*
 * Builds an EventHandler for a given Android context and player controller.
 */
package be.zaltator.player.core

import android.content.Context

interface EventHandlerFactory {
    fun create(
        context: Context,
        player: VrtPlayerController,
    ): EventHandler
}
