/*
 * Channel id and notification id for the playback notification.
 */
package be.zaltator.player.audio.helper

internal const val NOW_PLAYING_CHANNEL = "be.zaltator.audio.now_playing"
internal const val NOW_PLAYING_NOTIFICATION = 917
