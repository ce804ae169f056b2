/*
 * Polls a now-on-air endpoint every 15 seconds while a polling job runs, turns each response into
 * player metadata for the moment the listener is actually hearing, and passes it to the callback
 * only when it differs from the last value. The manager keeps that last value, seeded from the
 * configuration, and merges each result into it. Song extras are replaced on every merge, and the
 * live configuration's fallback title, subtitle and image fill any gaps. The extension functions
 * below choose between the previous song, the current item and the previous broadcast, and pick
 * images by type in a fixed order.
 */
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
import be.zaltator.mobile.lib.data.Links
import be.zaltator.mobile.lib.data.NowOnAir
import be.zaltator.mobile.lib.data.Presenter
import java.util.LinkedHashMap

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
     * Construction throws if the configuration has no live configuration.
     */
    internal val liveConfiguration = config.liveConfiguration!!

    /**
     * Cold flow: each collection starts its own loop, which ends only when the collector is
     * cancelled or the API call throws, in which case the exception ends the job and reaches
     * exceptionHandler.
     */
    private val flow: Flow<NowOnAirResponse?> = channelFlow {
        while (true) {
            val response = withContext(Dispatchers.IO) {
                api.nowOnAir(liveConfiguration.channelCode)
            }
            send(response)
            delay(PollDelay)
        }
    }

    /**
     * Takes effect on the next response, because the collector reads the player property anew each
     * time.
     */
    fun setPlayer(newPlayer: Player) {
        player = newPlayer
    }

    fun startPolling() {
        // Cancelling first keeps a single polling loop running when startPolling is called twice.
        job?.cancel()
        job = coroutineScope.launch(exceptionHandler) {
            // If a response arrives while onChange is still suspended, handling of the older one
            // is cancelled.
            flow.cancellable().collectLatest { nowOnAirResponse ->
                val liveTime = player.currentUnixTimeMs() - player.actualLiveTargetOffset()
                // when the live offset puts the time below zero, fall back to 25s behind the current time
                val date = if (liveTime >= 0) Date(liveTime) else Date(player.currentUnixTimeMs() - 25 * 1000)
                // A null response gives null data, so every field falls back to the live
                // configuration.
                val data = nowOnAirResponse?.toMetadata(date)

                val md: MetaData = currentMetadata ?: MetaData()
                // keep the existing extras except the song information of the previous response
                val extras = md.extras?.toMutableMap() ?: mutableMapOf()
                // Dropped before merging, so a song's keys don't linger once the new item has no
                // song metadata.
                extras.remove(SONG_TITLE_KEY)
                extras.remove(SONG_ARTIST_KEY)
                extras.remove(SONG_AUTHOR_KEY)
                // Compared with equals, so identical polls don't call onChange again.
                val newMD = md.copy(
                    title = (data?.title ?: liveConfiguration.fallbackTitle),
                    subtitle = (data?.subtitle ?: liveConfiguration.fallbackSubtitle),
                    /* use the podcast sized image variant */
                    image = (data?.image?.replace("orig", "podcast") ?: liveConfiguration.fallbackImage),
                    extras = extras + (data?.extras ?: emptyMap()),
                )

                if (newMD != currentMetadata) {
                    currentMetadata = newMD
                    onChange.invoke(newMD)
                }
            }
        }
    }

    /**
     * Only the job is cancelled and the scope stays alive, so startPolling can resume later.
     */
    fun stopPolling() {
        job?.cancel()
    }
}

private const val PollDelay = 15000L
private const val ARTIST_IMAGE = "ARTIST"
private const val PRESENTER_IMAGE = "PRESENTER"
private const val DAB_IMAGE = "DAB"

const val SONG_TITLE_KEY = "vrt_player_song_title"
const val SONG_ARTIST_KEY = "vrt_player_song_artist"
const val SONG_AUTHOR_KEY = "vrt_player_song_author"

/**
 * Picks the metadata to show at [currentTime]: the previous song while its window is still running,
 * otherwise the current item, otherwise the previous broadcast while its window is still running.
 */
internal fun NowOnAirResponse.toMetadata(currentTime: Date): MetaData? {
  val window = previous?.window
  val start = window?.start
  val end = window?.end
  // Bounds are inclusive. With a previous window of 10:00–10:03 and a playback time of 10:02, the
  // previous song wins even when now is set, because the listener is still behind live.
  if (start != null && end != null && currentTime >= start && currentTime <= end) {
    return previous?.songMetadata()
  }

  // Returns whenever now exists, even if its fields are all null.
  if (now != null) {
    return now?.songMetadata()
  }

  val broadcastWindow = previous?.broadcast?.window
  val broadcastStart = broadcastWindow?.start
  val broadcastEnd = broadcastWindow?.end
  // Reached only when now is null and the previous song's window doesn't cover currentTime.
  if (broadcastStart != null && broadcastEnd != null && currentTime >= broadcastStart && currentTime <= broadcastEnd) {
    return MetaData(
      title = previous?.broadcast?.mediaMetadata?.title ?: previous?.program?.mediaMetadata?.title,
      subtitle = previous?.broadcast?.presenters?.formatPresenters(),
      image = previous?.links?.presenterImage()
        ?: previous?.broadcast?.imageLinks?.presenterImage()
        ?: previous?.broadcast?.imageLinks?.imageOfType(DAB_IMAGE)
        ?: previous?.broadcast?.imageLinks?.imageLinks?.getOrNull(0)?.url
    )
  }

  // Null makes the caller use the configured fallbacks.
  return null
}

private fun NowOnAir.songMetadata(): MetaData {
  val title = metadata?.title ?: program?.mediaMetadata?.title ?: broadcast?.mediaMetadata?.title
  val artist = metadata?.artist ?: broadcast?.presenters?.formatPresenters()
  val image = links?.artistImage()
    ?: broadcast?.imageLinks?.artistImage()
    ?: links?.presenterImage()
    ?: broadcast?.imageLinks?.presenterImage()
    ?: links?.imageLinks?.getOrNull(0)?.url
    ?: broadcast?.imageLinks?.imageLinks?.getOrNull(0)?.url

  // Extras hold only the song's own metadata fields, in insertion order; title and artist can
  // instead come from program, broadcast or presenters.
  val extras = LinkedHashMap<String, String>().apply {
    metadata?.title?.let { put(SONG_TITLE_KEY, it) }
    metadata?.artist?.let { put(SONG_ARTIST_KEY, it) }
    metadata?.author?.let { put(SONG_AUTHOR_KEY, it) }
  }

  return MetaData(
    title = title,
    subtitle = artist,
    image = image,
    extras = extras
  )
}

private fun Links.artistImage(): String? = imageOfType(ARTIST_IMAGE)

private fun Links.presenterImage(): String? = imageOfType(PRESENTER_IMAGE)

/**
 * The first link of the requested type wins; with none, the callers try the next source.
 */
private fun Links.imageOfType(type: String): String? = imageLinks?.firstOrNull { it.type == type }?.url

// Lists at most three presenter names, e.g. "met A, B, C, ..."
private fun List<Presenter>.formatPresenters(): String? =
  if (isEmpty()) null else map { it.name }.joinToString(separator = ", ", prefix = "met ", limit = 3)
