/*
 * Creates one StreamTracker per player controller, each owning its own Gemius stream Player.
 * Loaded starts a programme and records its id. Later states send programme events under that id,
 * TimeUpdate keeps a running offset in whole seconds, and Closed clears the id. Nothing is
 * reported until a Loaded state has set an id.
 */
package be.zaltator.player.video.tracking.gemius

import android.content.Context
import be.zaltator.mobile.lib.data.MediaInfo
import be.zaltator.player.core.AnalyticsEvent
import be.zaltator.player.core.Configuration
import be.zaltator.player.core.EventHandler
import be.zaltator.player.core.EventHandlerFactory
import be.zaltator.player.core.VrtPlayerController
import be.zaltator.player.core.VrtPlayerEvent
import be.zaltator.player.core.VrtPlayerState
import be.zaltator.player.core.isLive
import com.gemius.sdk.audience.AudienceConfig
import com.gemius.sdk.stream.EventProgramData
import com.gemius.sdk.stream.Player
import com.gemius.sdk.stream.PlayerData
import com.gemius.sdk.stream.ProgramData

/**
 * Gemius (CIM) stream audience measurement: each player gets a Gemius stream player with [playerId]
 * on [hitCollectorHost] and the audience script identifier; a loaded item becomes a programme and
 * the player's states become its events, at the last known position in seconds.
 */
class GemiusMediaTracker(
    private val hitCollectorHost: String = "https://gabe.hit.gemius.pl",
    private val playerId: String,
    private val section: String,
    private val isAudio: Boolean = false,
) : EventHandlerFactory {

    /**
     * A new tracker on each call, so players never share programme ids or offsets.
     */
    override fun create(context: Context, player: VrtPlayerController): EventHandler = StreamTracker()

    private inner class StreamTracker : EventHandler {
        private val gemiusPlayer = Player(playerId, hitCollectorHost, AudienceConfig.getSingleton().scriptIdentifier, PlayerData())
        private var programId: String? = null
        // Whole-second position sent with each event. TimeUpdate sets it, and so does any event
        // that carries its own time.
        private var offset = 0

        override fun handle(event: VrtPlayerEvent, configuration: Configuration) {
            when (event) {
                is VrtPlayerEvent.StateUpdated -> when (val state = event.state) {
                    is VrtPlayerState.Loaded -> newProgram(event.configuration, state.mediaInfo)
                    is VrtPlayerState.Play -> send(Player.EventType.PLAY, EventProgramData().apply { setAutoPlay(event.configuration.autoPlay) })
                    is VrtPlayerState.Pause -> send(Player.EventType.PAUSE, at = state.currentTime)
                    is VrtPlayerState.Buffering -> send(Player.EventType.BUFFER)
                    is VrtPlayerState.Ended -> send(Player.EventType.COMPLETE)
                    is VrtPlayerState.Stop -> send(Player.EventType.STOP, at = state.currentTime)
                    is VrtPlayerState.Closed -> {
                        // CLOSE is sent before the id is cleared, because send drops events once
                        // there is no programme.
                        send(Player.EventType.CLOSE, at = state.currentTime)
                        programId = null
                    }
                    else -> {}
                }
                is VrtPlayerEvent.TimeUpdate -> offset = event.currentTime.toInt()
                is VrtPlayerEvent.Analytics -> (event.event as? AnalyticsEvent.SeekEnd)?.let { send(Player.EventType.SEEK, at = it.time) }
                is VrtPlayerEvent.AdBreakStart -> send(Player.EventType.BREAK)
                else -> {}
            }
        }

        private fun newProgram(configuration: Configuration, mediaInfo: MediaInfo) {
            val metaData = configuration.metaData
            // Id precedence is the CIM override, then the analytics reference, then the media uri,
            // so an item without metadata still gets an id.
            val id = metaData?.cimMetaData?.analyticsReferenceOverride ?: metaData?.analyticsReference ?: configuration.mediaUri.toString()
            programId = id
            // Reset so the new programme doesn't start at the previous one's position.
            offset = 0
            // Duration arrives in milliseconds and is divided by 1000, e.g. 90000 becomes 90.
            gemiusPlayer.newProgram(id, ProgramData().apply {
                // Name precedence is the analytics title, then the metadata title, then the media
                // info's title.
                setName(metaData?.analyticsTitle ?: metaData?.title ?: mediaInfo.title)
                // Seconds; a live stream has no duration
                setDuration(if (mediaInfo.isLive()) -1 else mediaInfo.duration?.let { it / 1000 })
                setProgramType(if (isAudio) ProgramData.ProgramType.AUDIO else ProgramData.ProgramType.VIDEO)
                // section is always added. channel is added only when the override or the media's
                // channel id is non-null.
                addCustomParameter("section", section)
                (metaData?.cimMetaData?.channelNameOverride?.channelName ?: mediaInfo.channelId)?.let { addCustomParameter("channel", it) }
            })
        }

        /** Events before a programme is loaded, or after it closed, have nothing to report on. */
        private fun send(type: Player.EventType, data: EventProgramData = EventProgramData(), at: Double? = null) {
            // A time truncates into the offset, e.g. Pause at 12.8 sends 12, and later events
            // without a time reuse 12.
            if (at != null) offset = at.toInt()
            programId?.let { gemiusPlayer.programEvent(it, offset, type, data) }
        }
    }
}
