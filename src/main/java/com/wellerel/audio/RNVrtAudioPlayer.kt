/*
 * Bridges a native audio player into React Native: JavaScript calls the module's methods, which
 * move to the UI thread and forward either to the cast-capable player instance or to the static
 * VrtAudioPlayer API, while player callbacks flow back as named device events. initialize() is
 * meant to run first, since it stores the tracking identifiers, gives the tracking SDK the app
 * info, optionally registers a progress tracker and subscribes this module to player events. Each
 * load replaces the registered Gemius tracker before loading a source. The cast player is built
 * from the current activity at construction and again on every host resume.
 */
package com.wellerel.audio

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log

import androidx.lifecycle.LifecycleOwner

import be.zaltator.mobile.lib.model.Env
import be.zaltator.player.audio.VrtAudioPlayer
import be.zaltator.player.audio.VrtAudioPlayerWithCast
import be.zaltator.player.casting.VrtCastManager
import be.zaltator.player.core.Configuration
import be.zaltator.player.core.EventHandler
import be.zaltator.player.core.EventHandlerFactoryRegistry
import be.zaltator.player.core.MediaUri
import be.zaltator.player.core.VrtPlayerEvent
import be.zaltator.player.video.tracking.gemius.GemiusMediaTracker
import be.zaltator.player.video.tracking.progress.ProgressTracker

import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.gemius.sdk.Config
import com.wellerel.VrtPlayerEventHandler
import com.wellerel.cimChannelName
import com.wellerel.cimPlayerId
import com.wellerel.cimSection
import com.wellerel.toAudioConfig
import com.wellerel.toPlaylist
import com.wellerel.toWritableMap
import com.wellerel.trackProgress
import com.wellerel.trackRemoteProgress

class RNVrtAudioPlayer(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext),
    VrtPlayerEventHandler, EventHandler, ActivityEventListener, LifecycleEventListener {
    /**
     * The string JavaScript uses to find this module; renaming it breaks every JS caller.
     */
    override fun getName(): String {
        return "RNVrtAudioPlayer"
    }

    /**
     * Stays null until a LifecycleOwner activity is seen; every call through it is null-safe, so
     * controls issued before then do nothing.
     */
    private var castPlayer: VrtAudioPlayerWithCast? = null
    private var currentGemiusTracker: GemiusMediaTracker? = null
    /**
     * Last duration reported by onTimeUpdate, or 0.0 when none was reported; getDuration returns
     * it without asking the player.
     */
    private var duration: Double = 0.0
    /**
     * Set by initialize(); empty until then, so a tracker built before initialize() gets empty
     * identifiers.
     */
    private var cimPlayerId: String = ""
    private var cimChannelName: String = ""
    private var cimSection: String = ""

    init {
        reactContext.addActivityEventListener(this)
        reactContext.addLifecycleEventListener(this)
        initializePlayerWithActivity(reactContext.currentActivity)
    }

    /**
     * A null activity is tolerated and leaves the player as it was; a non-null activity that is
     * not a LifecycleOwner throws. Each call with a valid activity builds a fresh player and
     * replaces the previous reference.
     */
    private fun initializePlayerWithActivity(activity: Activity?) {
        when (activity) {
            is LifecycleOwner -> {
                castPlayer = VrtAudioPlayerWithCast(activity)
            }

            null -> {}
            else -> {
                Log.e("RNVrtAudioPlayer", "The current activity is not a LifecycleOwner")
                throw IllegalStateException("The current activity is not a LifecycleOwner")
            }
        }
    }

    /**
     * Removes the previously registered tracker before adding the new one, so this module keeps at
     * most one of its trackers in the registry.
     */
    private fun setupGemiusTracker(cimPlayerId: String?) {
        currentGemiusTracker?.let {
            EventHandlerFactoryRegistry.remove(it)
        }

        // Falls back to the player id from initialize() when none is given
        currentGemiusTracker = GemiusMediaTracker(
            "https://gabe.hit.gemius.pl",
            cimPlayerId ?: this.cimPlayerId, cimSection,
            isAudio = true
        )
        EventHandlerFactoryRegistry.add(currentGemiusTracker!!)
    }

    @ReactMethod
    @Throws(PackageManager.NameNotFoundException::class)
    fun initialize(config: ReadableMap) {
        val trackProgress = config.trackProgress()
        val trackRemoteProgress = config.trackRemoteProgress()
        // Missing values fall back to fixed placeholder strings, which later reach the Gemius
        // tracker.
        cimPlayerId = config.cimPlayerId() ?: "No Id"
        cimChannelName = config.cimChannelName() ?: "No Name"
        cimSection = config.cimSection() ?: "No Section"

        val packageName = reactContext.packageName
        // getPackageInfo can throw NameNotFoundException, which is why initialize() declares it.
        com.gemius.sdk.Config.setAppInfo(
            packageName, reactContext.packageManager.getPackageInfo(packageName, 0).versionName
        )
        Config.setLoggingEnabled(true)

        // trackRemoteProgress only takes effect through this tracker, so it is ignored when
        // trackProgress is false.
        if (trackProgress) {
            EventHandlerFactoryRegistry.add(
                ProgressTracker(
                    context = reactContext,
                    env = Env.Production,
                    shouldLog = false,
                    remoteTrackingEnabled = trackRemoteProgress
                )
            )
        }

        // Registration runs on the UI thread like the player calls; it happens again on every call
        // to initialize().
        UiThreadUtil.runOnUiThread {
            VrtAudioPlayer.addEventHandler(this)
        }
    }

    @ReactMethod
    fun loadMediaReference(mediaReference: String, config: ReadableMap?) {
        // The tracker and player setup come before loading so the new source is tracked with the
        // config's player id, or the stored one when the config has none.
        UiThreadUtil.runOnUiThread {
            setupGemiusTracker(config?.cimPlayerId())
            VrtAudioPlayer.setup(reactContext.applicationContext)

            val mediaUrl = "vrtmediareference://$mediaReference"
            // With a null config nothing is loaded, although the tracker swap and setup above
            // still run.
            config?.toAudioConfig(MediaUri(mediaUrl))?.let {
                castPlayer?.loadSource(it)
            }
        }
    }

    @ReactMethod
    fun loadUrl(streamUrl: String, config: ReadableMap?) {
        UiThreadUtil.runOnUiThread {
            setupGemiusTracker(config?.cimPlayerId())
            VrtAudioPlayer.setup(reactContext.applicationContext)
            config?.toAudioConfig(MediaUri(streamUrl))?.let {
                castPlayer?.loadSource(it)
            }
        }
    }

    @ReactMethod
    fun play() {
        UiThreadUtil.runOnUiThread {
            castPlayer?.playerController?.play()
        }
    }

    @ReactMethod
    fun pause() {
        UiThreadUtil.runOnUiThread {
            castPlayer?.playerController?.pause()
        }
    }

    @ReactMethod
    fun stop() {
        UiThreadUtil.runOnUiThread {
            castPlayer?.playerController?.stop()
        }
    }

    @ReactMethod
    fun seekBy(seconds: Double) {
        UiThreadUtil.runOnUiThread {
            castPlayer?.playerController?.seekBy(seconds)
        }
    }

    @ReactMethod
    fun seekTo(seconds: Double) {
        UiThreadUtil.runOnUiThread {
            castPlayer?.playerController?.setCurrentTime(seconds)
        }
    }

    @ReactMethod
    fun seekToEnd() {
        UiThreadUtil.runOnUiThread {
            // This and the playlist calls below go to the static player rather than the cast-aware
            // instance, and are skipped while a cast session is connected.
            if (!VrtCastManager.instance.isConnected) {
                VrtAudioPlayer.seekToEnd()
            }
        }
    }

    @ReactMethod
    fun getDuration(promise: Promise) {
        // Resolves at once from the cached value, which is 0.0 before the first time update.
        promise.resolve(duration)
    }

    @ReactMethod
    fun setPlaylist(playlist: ReadableMap, autoPlay: Boolean) {
        UiThreadUtil.runOnUiThread {
            if (!VrtCastManager.instance.isConnected) {
                VrtAudioPlayer.setPlaylist(playlist.toPlaylist(), autoPlay)
            }
        }
    }

    @ReactMethod
    fun nextTrack() {
        UiThreadUtil.runOnUiThread {
            if (!VrtCastManager.instance.isConnected) {
                VrtAudioPlayer.nextTrack()
            }
        }
    }

    @ReactMethod
    fun previousTrack() {
        UiThreadUtil.runOnUiThread {
            if (!VrtCastManager.instance.isConnected) {
                VrtAudioPlayer.previousTrack()
            }
        }
    }

    @ReactMethod
    fun clearPlaylist() {
        UiThreadUtil.runOnUiThread {
            VrtAudioPlayer.clearPlaylist()
        }
    }

    @ReactMethod
    fun setAutoPlayNextTrack(autoPlay: Boolean) {
        UiThreadUtil.runOnUiThread {
            VrtAudioPlayer.autoPlayNextTrack = autoPlay
        }
    }

    @ReactMethod
    fun setPlaybackSpeed(speed: Double) {
        UiThreadUtil.runOnUiThread {
            VrtAudioPlayer.playbackSpeed = speed
        }
    }

    /**
     * The default empty map and the null fallback make every event carry a map, even when the
     * Configuration had no context.
     */
    private fun sendEvent(
        event: RNVrtAudioPlayerEvent, arguments: WritableMap? = Arguments.createMap()
    ) {

        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(event.reactNativeEvent, arguments ?: Arguments.createMap())
    }

    /**
     * Uses the EventHandler default so the two inherited dispose() definitions do not clash.
     */
    override fun dispose() {
        super<EventHandler>.dispose()
    }

    /**
     * Routes the generic EventHandler callback into the typed callbacks below through
     * onVrtPlayerEvent.
     */
    override fun handle(event: VrtPlayerEvent, configuration: Configuration) {
        onVrtPlayerEvent(event)
    }

    override fun onEmptyState(config: Configuration) {
        sendEvent(RNVrtAudioPlayerEvent.EMPTY_STATE, config.context?.toWritableMap())
    }

    override fun onPlay(config: Configuration) {
        sendEvent(RNVrtAudioPlayerEvent.PLAY, config.context?.toWritableMap())
    }

    override fun onPause(config: Configuration) {
        sendEvent(RNVrtAudioPlayerEvent.PAUSE, config.context?.toWritableMap())
    }

    override fun onEnded(config: Configuration) {
        sendEvent(RNVrtAudioPlayerEvent.END, config.context?.toWritableMap())
    }

    override fun onClosed(config: Configuration) {
        sendEvent(RNVrtAudioPlayerEvent.STOP, config.context?.toWritableMap())
    }

    override fun onLoading(config: Configuration) {
        sendEvent(RNVrtAudioPlayerEvent.LOADING, config.context?.toWritableMap())
    }

    override fun onLoaded(config: Configuration) {
        sendEvent(RNVrtAudioPlayerEvent.LOADED, config.context?.toWritableMap())
    }

    override fun onNextTrack() {
        sendEvent(RNVrtAudioPlayerEvent.NEXT_TRACK)
    }

    override fun onPreviousTrack() {
        sendEvent(RNVrtAudioPlayerEvent.PREVIOUS_TRACK)
    }

    /**
     * Only the message is sent to JavaScript; the exception object is not forwarded.
     */
    override fun onError(error: String?, exception: Exception?) {
        sendEvent(RNVrtAudioPlayerEvent.ERROR, Arguments.createMap().apply { putString("error", error) })
    }

    override fun onPlaylistUpdate(count: Int, index: Int, hasNext: Boolean, hasPrevious: Boolean) {
        val arguments = Arguments.createMap()
        arguments.putInt("count", count)
        arguments.putInt("index", index)
        arguments.putBoolean("hasNext", hasNext)
        arguments.putBoolean("hasPrevious", hasPrevious)
        sendEvent(RNVrtAudioPlayerEvent.PLAYLIST_UPDATE, arguments)
    }

    override fun onBuffering(config: Configuration) {
        sendEvent(RNVrtAudioPlayerEvent.BUFFERING, config.context?.toWritableMap())
    }

    /**
     * A missing duration is cached as 0.0 but sent to JS as positive infinity: a stream at 42 s
     * with no duration emits currentTime 42 and duration Infinity, while getDuration resolves 0.
     */
    override fun onTimeUpdate(time: Double, duration: Double?) {
        this.duration = duration ?: 0.0
        val arguments = Arguments.createMap()
        arguments.putDouble("currentTime", time)
        arguments.putDouble("duration", duration ?: Double.POSITIVE_INFINITY)
        sendEvent(RNVrtAudioPlayerEvent.TIME_UPDATE, arguments)
    }

    /**
     * These empty bodies give the React Native event emitter the addListener and removeListeners
     * methods it calls on native modules; no subscription state is kept here.
     */
    @ReactMethod
    fun addListener(eventName: String) {

    }

    @ReactMethod
    fun removeListeners(count: Int?) {

    }

    /**
     * Activity results, new intents, pause and destroy are not handled by this module.
     */
    override fun onActivityResult(
        activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?
    ) {

    }

    override fun onNewIntent(intent: Intent?) {

    }

    /**
     * Recreates the cast player with the resumed activity, which covers the case where no activity
     * existed at construction.
     */
    override fun onHostResume() {
        initializePlayerWithActivity(currentActivity)
    }

    override fun onHostPause() {

    }

    override fun onHostDestroy() {

    }
}
