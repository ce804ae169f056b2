package be.zaltator.player.audio.helper

import android.content.Context
import be.zaltator.mobile.lib.NowOnAirApi
import be.zaltator.mobile.lib.data.NowOnAirResponse
import be.zaltator.player.audio.ext.actualLiveTargetOffset
import be.zaltator.player.audio.ext.currentUnixTimeMs
import be.zaltator.player.audio.model.AudioConfiguration
import be.zaltator.player.core.MetaData
import com.google.android.exoplayer2.Player
import java.util.Date
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest

class NowOnAirManager(context: Context,
                      private var player: Player,
                      config: AudioConfiguration,
                      private val exceptionHandler: CoroutineExceptionHandler,
                      private val onChange: suspend (MetaData) -> Unit) {

    private var job: Job? = null
    private val coroutineScope = MainScope()
    internal var currentMetadata: MetaData? = config.metaData
    internal val api = NowOnAirApi(context, config.env)
    /**
     * Throws at construction when the configuration has no live configuration, so this manager
     * only works for live streams.
     */
    internal val liveConfiguration = config.liveConfiguration!!

    private val flow: Flow<NowOnAirResponse?> = channelFlow {
        while (true) {
            val response = withContext(Dispatchers.IO) {
                api.nowOnAir(liveConfiguration.channelCode)
            }
            send(response)
            // Polls every 15 seconds until the job is cancelled; the network call runs on the IO
            // dispatcher so the main-scope collector is not blocked.
            delay(15000)
        }
    }

    fun setPlayer(newPlayer: Player) {
        player = newPlayer
    }

    fun startPolling() {
        // Cancelling first keeps a single polling loop alive when startPolling is called again.
        job?.cancel()
        job = coroutineScope.launch(exceptionHandler) {
            // collectLatest cancels a still-running onChange when a newer response arrives, so a
            // slow consumer never handles stale metadata.
            flow.cancellable().collectLatest { nowOnAirResponse ->
                val liveTime = currentUnixTimeMs(player) - player.actualLiveTargetOffset()
                // when the live offset puts the time below zero, fall back to 25s behind the current time
                val date = if (liveTime >= 0) Date(liveTime) else Date(currentUnixTimeMs(player) - 25 * 1000)
                // Song info is derived for the live edge, not the wall clock, so it matches what
                // the listener hears given the player's live offset.
                val data = nowOnAirResponse?.toMetadata(date)

                val md: MetaData = currentMetadata ?: MetaData()
                // keep the existing extras except the song information of the previous response
                val extras = md.extras?.toMutableMap() ?: mutableMapOf()
                // Removing these first lets a response without song data clear the previous song
                // rather than leave it showing.
                extras.remove("vrt_player_song_title")
                extras.remove("vrt_player_song_artist")
                extras.remove("vrt_player_song_author")
                val newMD = md.copy(
                    title = (data?.title ?: liveConfiguration.fallbackTitle),
                    subtitle = (data?.subtitle ?: liveConfiguration.fallbackSubtitle),
                    /* use the podcast sized image variant */
                    image = (data?.image?.replace("orig", "podcast") ?: liveConfiguration.fallbackImage),
                    extras = extras + (data?.extras ?: emptyMap()),
                )

                // Identical responses every 15 seconds don't retrigger onChange; only a real
                // change in title, subtitle, image or extras is published.
                if (newMD != currentMetadata) {
                    currentMetadata = newMD
                    onChange.invoke(newMD)
                }
            }
        }
    }

    fun stopPolling() {
        job?.cancel()
    }
}
