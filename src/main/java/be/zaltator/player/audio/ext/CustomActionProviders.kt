/*
 * Turns the allowed player actions into media-session custom actions and drops any kind it has no
 * action for. Each becomes a SessionAction holding an action string, an icon, a label and a
 * perform lambda. The MediaSessionConnector asks every provider for its action when it builds the
 * playback state, and it forwards a pressed action to onCustomAction. Seeks notify the
 * EventManager first. Next and previous are offered only while the service's playlist has a
 * neighbouring track for the current configuration.
 */
package be.zaltator.player.audio.ext

import android.content.Context
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import be.zaltator.player.audio.PlayerService
import be.zaltator.player.audio.R
import be.zaltator.player.audio.helper.EventManager
import be.zaltator.player.core.PlayerAction
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector

/**
 * Media-session custom actions (shown by car hosts and System UI) for the allowed player actions:
 * skip forward/backward by their seconds and next/previous track of the playlist.
 */
fun getCustomActionProviders(
    actions: List<PlayerAction>,
    service: PlayerService,
    eventManager: EventManager
): Array<MediaSessionConnector.CustomActionProvider> = actions.mapNotNull { action ->
    when (action) {
        is PlayerAction.SkipForward -> SessionAction(
            service, "be.zaltator.player.audio.session.ffwd",
            if (action.seconds == 30L) R.drawable.icon_seek_forward30 else R.drawable.icon_seek_forward,
            R.string.exo_controls_fastforward_description
        ) { player ->
            eventManager.seekStarted()
            // Seconds become milliseconds, e.g. 30 s from 100000 ms seeks to 130000 ms.
            player.seekTo(player.currentPosition + action.seconds * 1000)
        }
        is PlayerAction.SkipBackward -> SessionAction(
            service, "be.zaltator.player.audio.session.rewind",
            if (action.seconds == 15L) R.drawable.icon_seek_back15 else R.drawable.icon_seek_back,
            R.string.exo_controls_rewind_description
        ) { player ->
            eventManager.seekStarted()
            // Clamped at 0, so rewinding 15 s from 10000 ms seeks to 0 rather than -5000.
            player.seekTo((player.currentPosition - action.seconds * 1000).coerceAtLeast(0))
        }
        is PlayerAction.NextTrack -> SessionAction(
            service, "be.zaltator.player.audio.session.next",
            R.drawable.exo_notification_next, R.string.exo_controls_next_description,
            { service.configuration?.let { service.playlist?.getNextTrack(it) } != null }
        ) { service.nextTrack() }
        is PlayerAction.PreviousTrack -> SessionAction(
            service, "be.zaltator.player.audio.session.previous",
            R.drawable.exo_notification_previous, R.string.exo_controls_previous_description,
            { service.configuration?.let { service.playlist?.getPreviousTrack(it) } != null }
        ) { service.previousTrack() }
        else -> null
    }
}.toTypedArray()

/**
 * isAvailable defaults to true. When it returns false, getCustomAction gives null and the session
 * leaves the action out.
 */
private class SessionAction(
    private val context: Context,
    private val action: String,
    private val icon: Int,
    private val name: Int,
    private val isAvailable: () -> Boolean = { true },
    private val perform: (Player) -> Unit
) : MediaSessionConnector.CustomActionProvider {

    override fun onCustomAction(player: Player, action: String, extras: Bundle?) {
        // The connector can pass any custom action string here, so each provider reacts only to
        // its own.
        if (action == this.action) perform(player)
    }

    // A new CustomAction is built on every call, so availability is checked again each time the
    // connector refreshes the state.
    override fun getCustomAction(player: Player): PlaybackStateCompat.CustomAction? =
        if (isAvailable()) PlaybackStateCompat.CustomAction.Builder(action, context.getString(name), icon).build() else null
}
