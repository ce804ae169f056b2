/*
 * Keeps players from running different media at the same time. Every player that asks for a
 * handler is tracked, and all of them share one handler that sends Loading and Play updates to
 * react and Closed updates to removal.
 */
package be.zaltator.player.core

import android.content.Context
import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

class InterPlayerPlaybackReactor(
    val shouldLog: Boolean = false,
) : EventHandlerFactory {
    private val players = CopyOnWriteArrayList<VrtPlayerController>()

    /**
     * Every player shares this handler, so the callbacks see only the configuration, never which
     * player sent it.
     */
    private val eventHandler =
        PlayerEventHandler(
            onLoad = this::react,
            onPlay = this::react,
            onClose = { configuration ->
                players.removeAll { it.configuration?.mediaUri == configuration.mediaUri }
            },
        )

    override fun create(
        context: Context,
        player: VrtPlayerController,
    ): EventHandler {
        players.add(player)
        return eventHandler
    }

    // Pauses every other running player that has a different media loaded
    private fun react(configuration: Configuration) {
        val playersToStop =
            players
                .filter { it.configuration?.let { config -> config.mediaUri != configuration.mediaUri } ?: false }
                .filter { !it.isPaused }
        playersToStop.forEach {
            if (shouldLog) Log.d("VRT", "Different mediaUri loading or playing, will pause $it")
            it.pause()
        }
    }

    class PlayerEventHandler(
        val onLoad: (Configuration) -> Unit,
        val onPlay: (Configuration) -> Unit,
        val onClose: (Configuration) -> Unit,
    ) : EventHandler {
        override fun handle(
            event: VrtPlayerEvent,
            configuration: Configuration,
        ) {
            if (event is VrtPlayerEvent.StateUpdated) {
                // Other events and other states are ignored.
                when (event.state) {
                    is VrtPlayerState.Loading -> onLoad(configuration)
                    is VrtPlayerState.Play -> onPlay(configuration)
                    is VrtPlayerState.Closed -> onClose(configuration)
                    else -> Unit
                }
            }
        }

        override fun dispose() {
            super.dispose()
        }
    }
}
