/*
 * Keeps the last audio configuration and the last playlist with its autoplay flag as JSON strings
 * in one private SharedPreferences file, and reads them back. Saves are written asynchronously
 * through apply, and loads turn a missing key or any exception into null instead of throwing.
 */
package be.zaltator.player.audio.helper

import android.content.Context
import android.content.SharedPreferences
import be.zaltator.player.audio.model.AudioConfiguration
import be.zaltator.player.audio.model.Playlist

private const val PREFERENCES_NAME = "be.zaltator.player.shared_preferences"
private const val LAST_AUDIO_CONFIG = "be.zaltator.player.last_audio_config"
private const val LAST_PLAYLIST = "be.zaltator.player.last_playlist"
private const val LAST_PLAYLIST_AUTOPLAY = "be.zaltator.player.last_playlist_AUTOPLAY"

class Storage(val context: Context) {
  private val preferences: SharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

  fun saveAudioConfiguration(configuration: AudioConfiguration) {
    preferences.edit().putString(LAST_AUDIO_CONFIG, configuration.toJson()).apply()
  }

  fun savePlaylist(playlist: Playlist?, autoPlayNextTrack: Boolean) {
    // A null playlist stores a null string, which removes the key, so a later load yields null to
    // false even though the flag was written.
    preferences.edit().putString(LAST_PLAYLIST, playlist?.toJson()).putBoolean(LAST_PLAYLIST_AUTOPLAY, autoPlayNextTrack).apply()
  }

  fun loadLastAudioConfiguration(): AudioConfiguration? {
    return try {
      preferences.getString(LAST_AUDIO_CONFIG, null)?.let { json -> AudioConfiguration.fromJson(json) }
    } catch (_: Exception) {
      null
    }
  }

  fun loadLastPlaylist(): Pair<Playlist?, Boolean> {
    return try {
      val json = preferences.getString(LAST_PLAYLIST, null) ?: return null to false
      val autoPlay = preferences.getBoolean(LAST_PLAYLIST_AUTOPLAY, false)
      Playlist.fromJson(json) to autoPlay
    } catch (_: Exception) {
      // Parse failures reset autoplay to false along with the playlist.
      null to false
    }
  }
}
