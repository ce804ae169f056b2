/*
 * Joins sessions and controllers in one process through two dynamic proxies per created session,
 * which share a property map and a listener list. App-side ISession setters write the map and push
 * the change to every registered controller callback, while controller getters read the same map
 * back. Controller commands that are not getters are routed by reflection to a method on the
 * session's callback stub. The proxy helper adapts every handler result to the method's declared
 * return type.
 */
package be.zaltator.player.audio

import android.content.pm.ParceledListSlice
import android.media.session.ISession
import android.media.session.ISessionController
import android.media.session.ISessionControllerCallback
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.session.ParcelableListBinder
import android.os.Binder
import android.os.Bundle
import android.os.Process
import java.lang.reflect.Proxy
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaSessionManager

/**
 * Test stand-in for the system's media session service: Robolectric's sessions and controllers
 * aren't linked, so this links them in process. Controller calls reach the session's callback
 * (play -> onPlay, sendCommand -> onCommand, ...), session state set by the app (the queue through its
 * binder, as Android sends it) is read back by controllers and pushed to their callbacks.
 */
@Implements(MediaSessionManager::class)
class SessionServer : ShadowMediaSessionManager() {
    /**
     * Each call builds a fresh map, listener list and controller, so separate sessions never see
     * each other's state.
     */
    @Implementation
    fun createSession(session: MediaSession.CallbackStub, tag: String, info: Bundle?): ISession {
        // Keys are method names without their get or set prefix: setPlaybackState stores under
        // PlaybackState, which getPlaybackState returns, and a key never set reads as null.
        val state = mutableMapOf<String, Any?>()
        // Notifications always iterate a copy made by toList, so a callback that unregisters
        // during dispatch does not disturb the loop.
        val listeners = mutableListOf<ISessionControllerCallback>()
        val pkg = "be.zaltator.radio.air"
        val controller = proxy(ISessionController::class.java) { name, args ->
            when {
                // The callback is the second argument; registering the same one twice adds two
                // entries and doubles its notifications.
                name == "registerCallback" -> listeners += args[1] as ISessionControllerCallback
                // Matches by binder rather than by object identity, and drops every matching
                // entry.
                name == "unregisterCallback" -> listeners.removeAll { it.asBinder() == (args[0] as ISessionControllerCallback).asBinder() }
                name == "getPackageName" -> pkg
                name == "getTag" -> tag
                name.startsWith("get") -> state[name.removePrefix("get")]
                else -> {
                    // Calls not in the table become on plus the capitalised name, so play maps to
                    // onPlay and fastForward to onFastForward.
                    val target = mapOf("sendCommand" to "onCommand", "sendCustomAction" to "onCustomAction", "skipToQueueItem" to "onSkipToTrack")[name]
                        ?: ("on" + name.replaceFirstChar { it.uppercase() })
                    // The stub method must take two more parameters than the controller call,
                    // because the call's first argument is followed by this process's pid and uid
                    // before the remaining arguments; with no match the call does nothing and
                    // returns null.
                    val method = session.javaClass.methods.firstOrNull { it.name == target && it.parameterCount == args.size + 2 }
                    method?.invoke(session, args[0], Process.myPid(), Process.myUid(), *args.drop(1).toTypedArray())
                }
            }
        }
        return proxy(ISession::class.java) { name, args ->
            when (name) {
                "getController" -> controller
                "getBinderForSetQueue" -> ParcelableListBinder(MediaSession.QueueItem::class.java) { queue ->
                    val slice = ParceledListSlice(queue)
                    // Stored under Queue so that a controller's getQueue returns this slice.
                    state["Queue"] = slice
                    listeners.toList().forEach { it.onQueueChanged(slice) }
                }
                "sendEvent" -> listeners.toList().forEach { it.onEvent(args[0] as String, args[1] as Bundle?) }
                "destroySession" -> listeners.toList().forEach { it.onSessionDestroyed() }
                else -> if (name.startsWith("set")) {
                    // Every setter is recorded, but only metadata, playback state and extras
                    // notify listeners; a setter with no arguments stores null.
                    state[name.removePrefix("set")] = args.firstOrNull()
                    when (name) {
                        "setMetadata" -> listeners.toList().forEach { it.onMetadataChanged(args[0] as android.media.MediaMetadata?) }
                        "setPlaybackState" -> listeners.toList().forEach { it.onPlaybackStateChanged(args[0] as android.media.session.PlaybackState?) }
                        "setExtras" -> listeners.toList().forEach { it.onExtrasChanged(args[0] as Bundle?) }
                    }
                } else null
            }
        }
    }

    /**
     * asBinder is answered here with a new Binder on each call and never reaches the handler.
     */
    private fun <T> proxy(type: Class<T>, handle: (String, Array<Any?>) -> Any?): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            val result = if (method.name == "asBinder") Binder() else handle(method.name, args ?: emptyArray())
            // A null result for a long, int or boolean becomes 0 or false, since returning null
            // there would fail on unboxing; a result of the wrong object type becomes null.
            when {
                method.returnType == Void.TYPE -> null
                result == null && method.returnType == java.lang.Long.TYPE -> 0L
                result == null && method.returnType == Integer.TYPE -> 0
                result == null && method.returnType == java.lang.Boolean.TYPE -> false
                method.returnType.isInstance(result) || method.returnType.isPrimitive -> result
                else -> null
            }
        })
}

/** Lets the real MediaController run (Robolectric's own shadow keeps its state apart from the session). */
@Implements(MediaController::class)
class RealMediaController
