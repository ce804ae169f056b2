package be.zaltator.player.audio.helper

import be.zaltator.mobile.lib.data.Links
import be.zaltator.mobile.lib.data.NowOnAir
import be.zaltator.mobile.lib.data.NowOnAirResponse
import be.zaltator.mobile.lib.data.Presenter
import be.zaltator.player.core.MetaData
import java.util.Date
import java.util.LinkedHashMap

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
  // Both window bounds are inclusive, so a song whose end equals currentTime still wins over the
  // current item.
  if (start != null && end != null && currentTime >= start && currentTime <= end) {
    return previous?.songMetadata()
  }

  // A non-null current item is always used even if its fields are all null; the broadcast fallback
  // below runs only when there is no current item.
  if (now != null) {
    return now?.songMetadata()
  }

  val broadcastWindow = previous?.broadcast?.window
  val broadcastStart = broadcastWindow?.start
  val broadcastEnd = broadcastWindow?.end
  if (broadcastStart != null && broadcastEnd != null && currentTime >= broadcastStart && currentTime <= broadcastEnd) {
    return MetaData(
      title = previous?.broadcast?.mediaMetadata?.title ?: previous?.program?.mediaMetadata?.title,
      subtitle = previous?.broadcast?.presenters?.formatPresenters(),
      imageUrl = previous?.links?.presenterImage()
        ?: previous?.broadcast?.imageLinks?.presenterImage()
        ?: previous?.broadcast?.imageLinks?.imageOfType(DAB_IMAGE)
        ?: previous?.broadcast?.imageLinks?.imageLinks?.getOrNull(0)?.url
    )
  }

  return null
}

private fun NowOnAir.songMetadata(): MetaData {
  // The song's own title and artist come first, so while a song plays the presenters only fill in
  // when the artist is missing.
  val title = metadata?.title ?: program?.mediaMetadata?.title ?: broadcast?.mediaMetadata?.title
  val artist = metadata?.artist ?: broadcast?.presenters?.formatPresenters()
  // Artist images rank above presenter images, and the item's own links above the broadcast's; the
  // first listed image is a last resort.
  val image = links?.artistImage()
    ?: broadcast?.imageLinks?.artistImage()
    ?: links?.presenterImage()
    ?: broadcast?.imageLinks?.presenterImage()
    ?: links?.imageLinks?.getOrNull(0)?.url
    ?: broadcast?.imageLinks?.imageLinks?.getOrNull(0)?.url

  // Extras hold only the raw song fields, so a title taken from the program or broadcast never
  // appears here.
  val extras = LinkedHashMap<String, String>().apply {
    metadata?.title?.let { put(SONG_TITLE_KEY, it) }
    metadata?.artist?.let { put(SONG_ARTIST_KEY, it) }
    metadata?.author?.let { put(SONG_AUTHOR_KEY, it) }
  }

  return MetaData(
    title = title,
    subtitle = artist,
    imageUrl = image,
    extras = extras
  )
}

private fun Links.artistImage(): String? = imageOfType(ARTIST_IMAGE)

private fun Links.presenterImage(): String? = imageOfType(PRESENTER_IMAGE)

private fun Links.imageOfType(type: String): String? = imageLinks?.firstOrNull { it.type == type }?.url

// Lists at most three presenter names, e.g. "met A, B, C, ..."
private fun List<Presenter>.formatPresenters(): String? =
  if (isEmpty()) null else map { it.name }.joinToString(separator = ", ", prefix = "met ", limit = 3)
