/*
 * Wraps the Cast framework's session manager in one process-wide object that tracks the current
 * cast session and turns session, player-state and progress callbacks into VrtCastEvent values
 * sent to registered handlers. setup must run once before instance is read. Creating the object
 * fetches the shared CastContext and registers it with the process lifecycle. While the app is
 * started, the session listener is attached and any current session is adopted; when the app
 * stops, the listener is removed and the session dropped. When a session starts or resumes with a
 * media client, the status and progress listeners are attached to that client, and each callback
 * reads the client again.
 */
package be.zaltator.player.casting

import android.app.Application
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.mediarouter.media.MediaRouter
import be.zaltator.player.casting.ext.toVrtCastMediaInfo
import be.zaltator.player.core.ChromecastSkin
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.gson.Gson
import java.util.concurrent.CopyOnWriteArrayList

class VrtCastManager private constructor(application: Application) : DefaultLifecycleObserver {

    companion object {
        /**
         * Reading this before setup has run throws UninitializedPropertyAccessException, as with
         * any lateinit property.
         */
        lateinit var instance: VrtCastManager
            private set

        fun setup(application: Application) {
            // Later calls are ignored, so the Application from the first call is the one kept.
            if (!::instance.isInitialized) { instance = VrtCastManager(application) }
        }
    }

    @Suppress("TooGenericExceptionCaught")
    private var castContext = try { CastContext.getSharedInstance(application) } catch (ignore: Exception) { null }
    private var sessionManager = castContext?.sessionManager

    /**
     * Set by the lifecycle hooks and the session callbacks, and null while the app is stopped or
     * after a session has ended.
     */
    internal var castSession: CastSession? = null

    /**
     * Read from castSession on every access, so it follows session changes without being stored.
     */
    val remoteMediaClient: RemoteMediaClient? get() = castSession?.remoteMediaClient

    /**
     * Copy-on-write, so a handler may add or remove handlers while sendEvent is looping; that loop
     * keeps working on the list as it was when it began.
     */
    private val eventHandlers = CopyOnWriteArrayList<VrtCastEventHandler>()

    /**
     * Add an event handler. Do not forget to remove it again if it's no longer needed.
     */
    fun addEventHandler(handler: VrtCastEventHandler) {
        // Duplicates are refused, so each handler receives each event once.
        if (eventHandlers.contains(handler)) { return }
        eventHandlers.add(handler)
    }

    fun removeEventHandler(handler: VrtCastEventHandler) {
        if (!eventHandlers.contains(handler)) { return }
        eventHandlers.remove(handler)
    }

    private fun sendEvent(event: VrtCastEvent) {
        // Handlers run in registration order on the calling thread, and an exception from one
        // stops delivery to the rest.
        for (handler in eventHandlers) { handler.handle(event) }
    }

    private fun initRemoteMediaClientListeners() {

        val remoteMediaClient = remoteMediaClient ?: return

        // Removing before adding means a second call for the same client, such as a resume after a
        // start, does not attach the callback twice.
        remoteMediaClient.unregisterCallback(remoteMediaClientCallback)
        remoteMediaClient.registerCallback(remoteMediaClientCallback)

        remoteMediaClient.removeProgressListener(progressListener)
        // Asks for progress every 1000 ms.
        remoteMediaClient.addProgressListener(progressListener, 1000)
    }

    private val sessionManagerListener: SessionManagerListener<CastSession> = object : SessionManagerListener<CastSession> {

        override fun onSessionStarting(session: CastSession) {
            // Stored before the session is up, so isConnecting and isConnected already reflect
            // this session.
            castSession = session
            sendEvent(VrtCastEvent.SessionStarting)
        }

        override fun onSessionStarted(session: CastSession, sessionId: String) {

            castSession = session

            // With no media client, no listeners are attached and no SessionStarted event is sent.
            this@VrtCastManager.remoteMediaClient ?: return

            initRemoteMediaClientListeners()
            sendEvent(VrtCastEvent.SessionStarted)
        }

        override fun onSessionStartFailed(session: CastSession, error: Int) {
            sendEvent(VrtCastEvent.SessionStartFailed)
        }

        override fun onSessionSuspended(session: CastSession, reason: Int) {
            sendEvent(VrtCastEvent.SessionSuspended)
        }

        override fun onSessionResuming(session: CastSession, sessionId: String) {
            sendEvent(VrtCastEvent.SessionResuming)
        }

        override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {

            castSession = session

            this@VrtCastManager.remoteMediaClient ?: return

            initRemoteMediaClientListeners()
            sendEvent(VrtCastEvent.SessionResumed)
        }

        override fun onSessionResumeFailed(session: CastSession, error: Int) {
            sendEvent(VrtCastEvent.SessionResumeFailed)
        }

        override fun onSessionEnding(session: CastSession) {
            sendEvent(VrtCastEvent.SessionEnding)
        }

        override fun onSessionEnded(session: CastSession, error: Int) {
            // Cleared before the event is sent, so handlers already see isDisconnected as true.
            castSession = null
            sendEvent(VrtCastEvent.SessionEnded)
        }
    }

    val mediaStatus: MediaStatus? get() = remoteMediaClient?.mediaStatus

    val mediaInfo: MediaInfo? get() = remoteMediaClient?.mediaInfo

    /**
     * Converted again on every access; null when there is no client, no media, or the conversion
     * gives null.
     */
    val vrtMediaInfo: VrtCastMediaInfo? get() = remoteMediaClient?.mediaInfo?.toVrtCastMediaInfo()

    private val remoteMediaClientCallback: RemoteMediaClient.Callback = object: RemoteMediaClient.Callback() {

        override fun onStatusUpdated() {

            val client = remoteMediaClient ?: return
            // Status updates whose media info is missing or cannot be converted are dropped.
            val info = client.mediaInfo?.toVrtCastMediaInfo() ?: return

            // States not listed here, such as PLAYER_STATE_UNKNOWN, send no event.
            when (client.playerState) {
                MediaStatus.PLAYER_STATE_IDLE -> {
                    // Idle is split by idleReason: playback that reached its end gives Finished,
                    // and every other reason gives Closed.
                    if (client.idleReason == MediaStatus.IDLE_REASON_FINISHED) {
                        sendEvent(VrtCastEvent.RemoteMediaClientStateUpdated(VrtRemoteMediaClientState.Finished, info))
                    } else {
                        sendEvent(VrtCastEvent.RemoteMediaClientStateUpdated(VrtRemoteMediaClientState.Closed, info))
                    }
                }
                MediaStatus.PLAYER_STATE_PLAYING -> {
                    sendEvent(VrtCastEvent.RemoteMediaClientStateUpdated(VrtRemoteMediaClientState.Playing, info))
                }
                MediaStatus.PLAYER_STATE_BUFFERING -> {
                    sendEvent(VrtCastEvent.RemoteMediaClientStateUpdated(VrtRemoteMediaClientState.Buffering, info))
                }
                MediaStatus.PLAYER_STATE_PAUSED -> {
                    sendEvent(VrtCastEvent.RemoteMediaClientStateUpdated(VrtRemoteMediaClientState.Paused, info))
                }
                MediaStatus.PLAYER_STATE_LOADING -> {
                    sendEvent(VrtCastEvent.RemoteMediaClientStateUpdated(VrtRemoteMediaClientState.Loading, info))
                }
            }
        }

        override fun onMetadataUpdated() {
            val info = remoteMediaClient?.mediaInfo?.toVrtCastMediaInfo() ?: return
            sendEvent(VrtCastEvent.RemoteMediaClientMediaInfoUpdated(info))
        }
    }

    private val progressListener = RemoteMediaClient.ProgressListener { progressMs, durationMs ->
        val info = remoteMediaClient?.mediaInfo?.toVrtCastMediaInfo() ?: return@ProgressListener
        // Milliseconds are passed on as Double with no unit conversion; for example, 90000L
        // becomes 90000.0.
        sendEvent(VrtCastEvent.ProgressUpdate(progressMs.toDouble(), durationMs.toDouble(), info))
    }

    /**
     * Registering with the process lifecycle drives onStart and onStop below, which attach and
     * detach the session listener. It comes after the listeners above, which onStart may use at
     * once when the app is already started.
     */
    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * Connect to a cast device.
     * @param routeId the route id of the discovered device.
     * @param context Context
     */
    @Throws(Exception::class)
    fun connectToDevice(routeId: String, context: Context) {

        // Only routes that MediaRouter currently knows about can match the id.
        val routeToConnectTo = MediaRouter.getInstance(context).routes.find {
            it.id == routeId
        }

        // Selecting the route hands control to the Cast framework, and any session that follows is
        // reported through sessionManagerListener; an unknown id throws instead.
        routeToConnectTo?.select() ?: run {
            throw Exception("Route with id $routeId not found.")
        }
    }

    /**
     * End cast session.
     */
    fun endCastSession(stopChromecast: Boolean) = sessionManager?.endCurrentSession(stopChromecast)

    /**
     * @return true if we're connected to a device.
     */
    val isConnected get() = castSession?.isConnected == true

    /**
     * @return true if we're connecting to a device.
     */
    val isConnecting get() = castSession?.isConnecting == true

    /**
     * @return true if we're disconnected.
     */
    val isDisconnected get() = castSession?.isDisconnected ?: true

    /**
     * @return true if we can cast video.
     */
    fun canCastVideo(): Boolean = castSession?.castDevice?.hasCapability(CastDevice.CAPABILITY_VIDEO_OUT) == true

    /**
     * Null when there is no session or no device.
     */
    fun deviceFriendlyName(): String? = castSession?.castDevice?.friendlyName

    fun applyCastSkin(skin: ChromecastSkin) {

        val castSkinMessage = object {
            val skin: String = skin.skinName
            val deviceName: String = castSession?.castDevice?.friendlyName ?: "Chromecast"
        }

        val json = Gson().toJson(castSkinMessage)
        // Sent on a custom namespace; without a session, nothing is sent.
        castSession?.sendMessage("urn:x-cast:be.zaltator.cast.skin", json)
    }

    /**
     * The lifecycle observer stays registered, so a later onStart adds the session listener again.
     */
    fun destroy() {
        // These run before castSession is cleared, because remoteMediaClient is read through
        // castSession.
        remoteMediaClient?.unregisterCallback(remoteMediaClientCallback)
        remoteMediaClient?.removeProgressListener(progressListener)
        sessionManager?.removeSessionManagerListener(sessionManagerListener, CastSession::class.java)
        castSession = null
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Adopts a session that is already running without sending an event; listeners on its
        // media client are attached only when a later start or resume callback arrives.
        castSession = sessionManager?.currentCastSession
        sessionManager?.addSessionManagerListener(sessionManagerListener, CastSession::class.java)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // While stopped, session changes go unobserved, and onStart reads the current session
        // again.
        sessionManager?.removeSessionManagerListener(sessionManagerListener, CastSession::class.java)
        castSession = null
    }

}
