/*
 * Builds the playback notification on top of ExoPlayer's PlayerNotificationManager. A list of
 * PlayerAction values and two next/previous flags decide which buttons appear and in what order.
 * The constructor creates the channel and a subclass manager whose built-in actions are switched
 * off, so every button comes from CustomActionReceiver.getCustomActions, which getActions returns
 * unchanged. Callers set the actions with updateNotificationActions and the track flags with
 * updateNextPrevious, and attach or detach a player with showNotificationForPlayer and
 * hideNotification. Title, text, tap intent and artwork come from a MediaControllerCompat bound to
 * the session token, and uncached artwork loads asynchronously.
 */
package be.zaltator.player.audio.helper

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.core.app.NotificationCompat
import be.zaltator.player.audio.R
import be.zaltator.player.audio.VrtAudioPlayer
import be.zaltator.player.core.BitmapLoader
import be.zaltator.player.core.PlayerAction
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.ui.PlayerNotificationManager.ACTION_FAST_FORWARD
import com.google.android.exoplayer2.ui.PlayerNotificationManager.ACTION_PAUSE
import com.google.android.exoplayer2.ui.PlayerNotificationManager.ACTION_PLAY
import com.google.android.exoplayer2.ui.PlayerNotificationManager.ACTION_REWIND
import com.google.android.exoplayer2.ui.PlayerNotificationManager.BitmapCallback
import com.google.android.exoplayer2.ui.PlayerNotificationManager.EXTRA_INSTANCE_ID
import com.google.android.exoplayer2.ui.PlayerNotificationManager.MediaDescriptionAdapter
import com.google.android.exoplayer2.ui.PlayerNotificationManager.NotificationListener
import com.google.android.exoplayer2.util.NotificationUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class VrtAudioNotificationManager(
    private val context: Context,
    sessionToken: MediaSessionCompat.Token,
    notificationListener: NotificationListener
) {
    /**
     * Read afresh every time getCustomActions rebuilds the button list, so it only affects the
     * notification on its next rebuild.
     */
    private var notificationActions = emptyList<PlayerAction>()

    private val notificationManager: PlayerNotificationManager

    /**
     * Kept in step with notificationManager.setPlayer by showNotificationForPlayer and
     * hideNotification.
     */
    private var player: Player? = null
    /**
     * A next or previous button needs both this flag and the matching NextTrack or PreviousTrack
     * entry in notificationActions.
     */
    private var hasNextTrack = false
    private var hasPreviousTrack = false

    /**
     * Chooses the buttons, builds their Action objects and handles taps on the ids that are not
     * broadcast as the base manager's own seek actions.
     */
    private inner class CustomActionReceiver : PlayerNotificationManager.CustomActionReceiver {
        override fun getCustomActions(player: Player): List<String> {
            val hasPauseAction = notificationActions.any { it is PlayerAction.Pause }
            val hasStopAction = notificationActions.any { it is PlayerAction.Stop }
            val hasNextTrackAction = notificationActions.any { it is PlayerAction.NextTrack }
            val hasPreviousTrackAction =
                notificationActions.any { it is PlayerAction.PreviousTrack }
            val hasCloseAction = notificationActions.any { it is PlayerAction.Close }
            // Only the first SkipBackward counts, and null means no rewind button at all.
            val rewindDuration = notificationActions
                .filterIsInstance<PlayerAction.SkipBackward>()
                .firstOrNull()
                ?.seconds
            val fastForwardDuration = notificationActions
                .filterIsInstance<PlayerAction.SkipForward>()
                .firstOrNull()
                ?.seconds

            // A buffering player with playWhenReady set counts as playing, so it shows pause or
            // stop rather than play.
            val isPlaying = player.playbackState != Player.STATE_ENDED
                    && player.playbackState != Player.STATE_IDLE
                    && player.playWhenReady

            // List order is the button order. Play appears whenever not playing, even without a
            // Play action, while pause and stop need their actions. Example: actions [Pause,
            // SkipBackward(10), SkipForward(30)] while playing give [REWIND, ACTION_PAUSE,
            // FAST_FORWARD_30].
            return listOfNotNull(
                if (rewindDuration == 15L) CUSTOM_ACTION_REWIND_15 else null,
                if (rewindDuration != 15L && rewindDuration != null) CUSTOM_ACTION_REWIND else null,

                if (hasPreviousTrackAction && hasPreviousTrack) CUSTOM_ACTION_PREVIOUS else null,

                if (!isPlaying) ACTION_PLAY else null,
                if (hasPauseAction && isPlaying) ACTION_PAUSE else null,
                if (hasStopAction && isPlaying) CUSTOM_ACTION_STOP else null,

                if (hasNextTrackAction && hasNextTrack) CUSTOM_ACTION_NEXT else null,

                if (hasCloseAction) CUSTOM_ACTION_CLOSE else null,

                if (fastForwardDuration == 30L) CUSTOM_ACTION_FAST_FORWARD_30 else null,
                if (fastForwardDuration != 30L && fastForwardDuration != null) CUSTOM_ACTION_FAST_FORWARD else null,
            )
        }

        /**
         * Both forward ids broadcast ACTION_FAST_FORWARD and both rewind ids broadcast
         * ACTION_REWIND, so the base manager does the seek and only the icon differs; the seconds
         * value from PlayerAction is never passed on.
         */
        override fun createCustomActions(
            context: Context,
            instanceId: Int
        ): MutableMap<String, NotificationCompat.Action> {
            // Stop, next, previous and close broadcast their own id, so their taps come back
            // through onCustomAction.
            return mutableMapOf(
                CUSTOM_ACTION_FAST_FORWARD_30 to NotificationCompat.Action(
                    R.drawable.icon_seek_forward30,
                    context.getString(R.string.exo_controls_fastforward_description),
                    createBroadcastIntent(ACTION_FAST_FORWARD, context, instanceId)
                ),
                CUSTOM_ACTION_FAST_FORWARD to NotificationCompat.Action(
                    R.drawable.icon_seek_forward,
                    context.getString(R.string.exo_controls_fastforward_description),
                    createBroadcastIntent(ACTION_FAST_FORWARD, context, instanceId)
                ),
                CUSTOM_ACTION_REWIND_15 to NotificationCompat.Action(
                    R.drawable.icon_seek_back15,
                    context.getString(R.string.exo_controls_rewind_description),
                    createBroadcastIntent(ACTION_REWIND, context, instanceId)
                ),
                CUSTOM_ACTION_REWIND to NotificationCompat.Action(
                    R.drawable.icon_seek_back,
                    context.getString(R.string.exo_controls_rewind_description),
                    createBroadcastIntent(ACTION_REWIND, context, instanceId)
                ),
                CUSTOM_ACTION_STOP to NotificationCompat.Action(
                    R.drawable.exo_notification_stop,
                    context.getString(R.string.exo_controls_stop_description),
                    createBroadcastIntent(CUSTOM_ACTION_STOP, context, instanceId)
                ),
                CUSTOM_ACTION_NEXT to NotificationCompat.Action(
                    R.drawable.exo_notification_next,
                    context.getString(R.string.exo_controls_next_description),
                    createBroadcastIntent(CUSTOM_ACTION_NEXT, context, instanceId)
                ),
                CUSTOM_ACTION_PREVIOUS to NotificationCompat.Action(
                    R.drawable.exo_notification_previous,
                    context.getString(R.string.exo_controls_previous_description),
                    createBroadcastIntent(CUSTOM_ACTION_PREVIOUS, context, instanceId)
                ),
                CUSTOM_ACTION_CLOSE to NotificationCompat.Action(
                    R.drawable.icon_close,
                    context.getString(R.string.notification_close),
                    createBroadcastIntent(CUSTOM_ACTION_CLOSE, context, instanceId)
                )
            )
        }

        /**
         * Ids not matched here are ignored. Next, previous and close go through VrtAudioPlayer,
         * while stop acts only on the player passed in.
         */
        override fun onCustomAction(player: Player, action: String, intent: Intent) {
            when (action) {
                CUSTOM_ACTION_NEXT -> VrtAudioPlayer.nextTrack()
                CUSTOM_ACTION_PREVIOUS -> VrtAudioPlayer.previousTrack()
                CUSTOM_ACTION_STOP -> {
                    player.pause()
                    player.stop()
                }

                CUSTOM_ACTION_CLOSE -> VrtAudioPlayer.stop()
            }
        }

        /**
         * The package restricts delivery to this app. The instance id is both the extra and the
         * request code, and FLAG_UPDATE_CURRENT makes a repeat call with the same action and id
         * update the existing PendingIntent.
         */
        private fun createBroadcastIntent(
            action: String,
            context: Context,
            instanceId: Int
        ): PendingIntent {
            val intent = Intent(action)
                .setPackage(context.packageName)
            intent.putExtra(EXTRA_INSTANCE_ID, instanceId)
            return PendingIntent.getBroadcast(
                context, instanceId, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }

    /**
     * Passes the icon set to the base class, and the final null leaves that constructor argument
     * unset. Overriding getActions replaces the base layout of play, pause, seek and track buttons
     * with the receiver's list.
     */
    private class VrtPlayerNotificationManager(
        context: Context,
        channelId: String,
        notificationId: Int,
        mediaDescriptionAdapter: MediaDescriptionAdapter,
        notificationListener: NotificationListener,
        private val customActionReceiver: PlayerNotificationManager.CustomActionReceiver
    ) : PlayerNotificationManager(
        context,
        channelId,
        notificationId,
        mediaDescriptionAdapter,
        notificationListener,
        customActionReceiver,

        R.drawable.exo_notification_small_icon,
        R.drawable.exo_notification_play,
        R.drawable.exo_notification_pause,
        R.drawable.exo_notification_stop,
        R.drawable.exo_notification_rewind,
        R.drawable.exo_notification_fastforward,
        R.drawable.exo_notification_previous,
        R.drawable.exo_notification_next,
        null
    ) {
        override fun getActions(player: Player): MutableList<String> {
            return customActionReceiver.getCustomActions(player)
        }

        override fun getActionIndicesForCompactView(
            actionNames: MutableList<String>,
            player: Player
        ): IntArray {
            // The base result depends on the setUse flags set in init and
            // updateNotificationActions.
            val originalResult = super.getActionIndicesForCompactView(actionNames, player)

            val indexPlayPause = actionNames.indexOf(ACTION_PAUSE)
            val indexStop = actionNames.indexOf(CUSTOM_ACTION_STOP)

            // Without a pause action, the stop action takes its place in the compact view
            return if (indexStop != -1 && indexPlayPause == -1) {
                // Example: actions [REWIND_15, STOP, FAST_FORWARD_30] with no pause get index 1
                // appended.
                originalResult + indexStop
            } else {
                originalResult
            }
        }
    }

    /**
     * Reads every field from the controller's current metadata at the moment the base manager asks
     * for it.
     */
    private inner class DescriptionAdapter(
        private val controller: MediaControllerCompat
    ) : MediaDescriptionAdapter {
        private var bitmapJob: Job? = null
        /**
         * With SupervisorJob, a failed artwork load does not cancel the scope, so later loads can
         * still launch.
         */
        private val coroutineScope =
            CoroutineScope(Dispatchers.Main + SupervisorJob())

        /**
         * String templating turns missing metadata into the text "null" rather than an empty
         * title, and the same holds for the subtitle below.
         */
        override fun getCurrentContentTitle(player: Player) =
            "${controller.metadata?.description?.title}"

        override fun createCurrentContentIntent(player: Player) =
            controller.sessionActivity

        override fun getCurrentContentText(player: Player) =
            "${controller.metadata?.description?.subtitle}"

        /**
         * The embedded bitmap comes first. With no URI there is no icon. A cached bitmap returns
         * at once; otherwise a load starts on the main dispatcher, null is returned now, and the
         * result arrives later through callback.
         */
        override fun getCurrentLargeIcon(player: Player, callback: BitmapCallback): Bitmap? {
            // Cancels the load for an earlier item, so slow artwork cannot replace a newer
            // request's icon.
            bitmapJob?.cancel()

            val iconUri = controller.metadata?.description?.iconUri
            val iconBitmap = controller.metadata?.description?.iconBitmap

            return when {
                iconBitmap != null -> iconBitmap
                iconUri == null -> null
                else -> {
                    val cachedBitmap = BitmapLoader.getFromCache(iconUri)
                    if (cachedBitmap != null)
                        return cachedBitmap

                    bitmapJob = coroutineScope.launch {
                        // A null load result means the callback never fires and the notification
                        // stays without artwork.
                        BitmapLoader.load(context, iconUri)?.let {
                            callback.onBitmap(it)
                        }
                    }

                    null
                }
            }
        }
    }

    init {
        val controller = MediaControllerCompat(context, sessionToken)

        // The channel is created before the manager is built, so it exists before any notification
        // is posted on it.
        NotificationUtil.createNotificationChannel(
            context,
            NOW_PLAYING_CHANNEL,
            R.string.notification_channel,
            R.string.notification_channel_description,
            NotificationUtil.IMPORTANCE_LOW
        )

        notificationManager = VrtPlayerNotificationManager(
            context,
            NOW_PLAYING_CHANNEL,
            NOW_PLAYING_NOTIFICATION,
            DescriptionAdapter(controller),
            notificationListener,
            CustomActionReceiver()
        ).apply {
            // These switch off the base manager's own buttons and compact-view picks, leaving the
            // layout to getActions and getActionIndicesForCompactView.
            setUseStopAction(false)
            setUseNextAction(false)
            setUsePreviousAction(false)
            // Without play/pause, the base compact view picks no play or pause index.
            // updateNotificationActions turns this back on when a Pause action arrives.
            setUsePlayPauseActions(false)

            setUseNextActionInCompactView(false)
            setUsePreviousActionInCompactView(false)

            // Links the notification's media style to the same session the controller uses.
            setMediaSessionToken(sessionToken)
        }

        player?.apply {
            prepare()
            play()
            seekToDefaultPosition()
        }
    }

    /**
     * Replaces any earlier player, and the base manager then shows and updates the notification
     * for this one.
     */
    fun showNotificationForPlayer(player: Player) {
        this.player = player
        notificationManager.setPlayer(player)
    }

    /**
     * Clearing the player makes the base manager drop the notification.
     */
    fun hideNotification() {
        player = null
        notificationManager.setPlayer(null)
    }

    /**
     * Play/pause is only ever switched on here. A later list without Pause leaves it on, and it
     * only removes the pause button through getCustomActions.
     */
    fun updateNotificationActions(actions: List<PlayerAction>) {
        notificationActions = actions
        if (actions.any { it is PlayerAction.Pause }) {
            notificationManager.setUsePlayPauseActions(true)
        }
    }

    /**
     * invalidate makes the base manager rebuild the notification, so getCustomActions runs again
     * with the new flags.
     */
    fun updateNextPrevious(hasPrevious: Boolean, hasNext: Boolean) {
        hasPreviousTrack = hasPrevious
        hasNextTrack = hasNext
        notificationManager.invalidate()
    }

    /**
     * These ids are both button keys and broadcast intent actions, so each must be unique and
     * different from the base ACTION_ ids.
     */
    companion object {
        const val CUSTOM_ACTION_CLOSE = "be.zaltator.player.audio.close"
        const val CUSTOM_ACTION_STOP = "be.zaltator.player.audio.stop"
        const val CUSTOM_ACTION_NEXT = "be.zaltator.player.audio.next"
        const val CUSTOM_ACTION_PREVIOUS = "be.zaltator.player.audio.previous"
        const val CUSTOM_ACTION_FAST_FORWARD = "be.zaltator.player.audio.ffwd"
        const val CUSTOM_ACTION_FAST_FORWARD_30 = "be.zaltator.player.audio.ffwd30"
        const val CUSTOM_ACTION_REWIND = "be.zaltator.player.audio.rewind"
        const val CUSTOM_ACTION_REWIND_15 = "be.zaltator.player.audio.rewind15"
    }
}
