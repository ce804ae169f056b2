package be.zaltator.player.audio

import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat

/**
 * Basic MediaBrowserCompat wrapper class for Exo/media3 Audio Player Client
 */
class MusicServiceConnection(context: Context, serviceComponent: ComponentName) {

    /**
     * Callback for the initial MediaBrowserCompat lifecycle
     */
    private inner class MediaBrowserConnectionCallback(private val context: Context) :
        MediaBrowserCompat.ConnectionCallback() {

        /**
         * mediaBrowser is assigned in init before connect() is called, so the session token is
         * available here.
         */
        override fun onConnected() {
            mediaController = MediaControllerCompat(context, mediaBrowser.sessionToken)
            state = State.Connected
        }

        /**
         * Suspended or failed connections move to Disconnected without notifying pending
         * listeners; those stay queued until a later Connected.
         */
        override fun onConnectionSuspended() {
            state = State.Disconnected
        }

        override fun onConnectionFailed() {
            state = State.Disconnected
        }
    }

    /**
     * The connection state of the MediaBrowserCompat
     */
    private enum class State {
        Connecting,
        Connected,
        Disconnected
    }

    /**
     * The MediaBrowserCompat itself contains everything we want to go through
     */
    internal val mediaBrowser: MediaBrowserCompat
    private val mediaBrowserConnectionCallback = MediaBrowserConnectionCallback(context)

    /**
     * Gets the controls for transporting between media
     */
    val transportControls: MediaControllerCompat.TransportControls?
        get() = mediaController?.transportControls

    /**
     * The basic media controller to provide access to actions such as playing, pausing, etc.
     */
    private var mediaController: MediaControllerCompat? = null

    /**
     * The current connection state
     */
    private var state: State = State.Connecting
        set(value) {
            // Only the transition to Connected flushes listeners, so each queued listener runs at
            // most once.
            if (value == State.Connected) {
                synchronized(onReadyListeners) {
                    // Assigned inside the lock so whenReady cannot queue a listener after the
                    // flush and miss it.
                    field = value
                    onReadyListeners.forEach { listener ->
                        listener(this, field == State.Connected)
                    }
                    // Cleared so a reconnect does not run the same listeners again.
                    onReadyListeners.clear()
                }
            } else {
                field = value
            }
        }

    /**
     * A list of listeners to run when we have connected (or disconnected) after a connection
     */
    private val onReadyListeners = ArrayList<(MusicServiceConnection, Boolean) -> Unit>()

    /**
     * connect() is asynchronous; state stays Connecting until the callback fires.
     */
    init {
        mediaBrowser =
            MediaBrowserCompat(
                context,
                serviceComponent,
                mediaBrowserConnectionCallback,
                null
            ).apply { connect() }
    }

    /**
     * This should run when the connection is ready (or connected). You can optionally check whether or not the connection
     * has successfully connected as well.
     */
    fun whenReady(performAction: (MusicServiceConnection, Boolean) -> Unit): Boolean {
        // The state check and the append are not under the onReadyListeners lock, so a listener
        // added during a concurrent flush can be missed.
        return when (state) {
            State.Connecting -> {
                onReadyListeners += performAction
                false
            }

            else -> {
                // Runs immediately on the caller's thread; the Boolean is false when the state is
                // Disconnected.
                performAction(this, state == State.Connected)
                true
            }
        }
    }

    /**
     * Disconnects from the media browser compat
     */
    fun disconnect() {
        mediaBrowser.disconnect()
    }

    /**
     * Sends a command to the controller
     */
    @Suppress("unused")
    fun sendCommand(
        command: String,
        parameters: Bundle? = null
    ) = sendCommand(command, parameters) { _, _ -> }

    /**
     * Sends a command to the controller with a result callback bundle
     */
    fun sendCommand(
        command: String,
        parameters: Bundle?,
        resultCallback: (Int, Bundle?) -> Unit
    ): Boolean {
        // Returns true even when mediaController is still null, in which case no command is sent.
        return if (mediaBrowser.isConnected) {
            mediaController?.let { controller ->
                val resultReceiver = object : ResultReceiver(Handler()) {
                    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                        resultCallback(resultCode, resultData)
                    }
                }
                controller.sendCommand(command, parameters, resultReceiver)
            }
            true
        } else {
            false
        }
    }
}
