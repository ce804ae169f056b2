/*
 * Keeps per-media playback progress in SharedPreferences, mirrors it to a remote resume-point
 * service, and resumes playback from the newer of the local and remote copies. ProgressTracker is
 * the factory: for each player it builds a PlayerProgressTracker, which turns player events into
 * saveProgress calls. saveProgress writes the local copy and hands uploads to uploadProgress.
 * Every network call runs in one Main-dispatcher scope, after login tokens are fetched. START and
 * CLOSE uploads are sent at once, while other uploads go through a 1500 ms debounced path. The
 * constructor migrates old store keys once, before any other method reads the store, and public
 * methods let callers list, read, remove, complete, clear and sync progress.
 */
package be.zaltator.player.video.tracking.progress

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import android.util.Log
import androidx.core.content.edit
import be.zaltator.login.core.VrtLogin
import be.zaltator.login.core.model.Result as VrtLoginResult
import be.zaltator.mobile.lib.model.Env
import be.zaltator.player.audio.VrtAudioPlayer
import be.zaltator.player.core.AnalyticsEvent
import be.zaltator.player.core.Configuration
import be.zaltator.player.core.EventHandler
import be.zaltator.player.core.EventHandlerFactory
import be.zaltator.player.core.MediaUri
import be.zaltator.player.core.Progress
import be.zaltator.player.core.ProgressPlatformType
import be.zaltator.player.core.VrtPlayerController
import be.zaltator.player.core.VrtPlayerEvent
import be.zaltator.player.core.VrtPlayerState
import be.zaltator.player.core.VrtResumable
import be.zaltator.player.video.tracking.progress.api.Api
import be.zaltator.player.video.tracking.progress.model.Error
import be.zaltator.player.video.tracking.progress.model.Result
import be.zaltator.player.video.tracking.progress.model.ResumePoint
import be.zaltator.player.video.tracking.progress.model.ResumePointEventType
import be.zaltator.player.video.tracking.progress.model.ResumePointInput
import be.zaltator.player.video.tracking.progress.model.Success
import be.zaltator.player.video.tracking.progress.util.debounce
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.SerializationException

/**
 * currentTimeFunc and getUserAndTokens are injectable, so timestamps and login can be replaced.
 * minimumResumePoint is the lowest playback time, in the same unit as the event times, that is
 * ever saved or uploaded.
 */
class ProgressTracker(
    context: Context,
    val currentTimeFunc: () -> Long = { System.currentTimeMillis() },
    env: Env,
    shouldLog: Boolean,
    private val remoteTrackingEnabled: Boolean = true,
    private val minimumResumePoint: Double = 1.0,
    val getUserAndTokens: suspend () -> VrtLoginResult = {
        VrtLogin.getUserAndTokens(refreshTokensIfExpired = true)
    },
) : EventHandlerFactory {
    val api = Api(context, env, shouldLog)

    // All remote work is launched here on the Main dispatcher. Uncaught exceptions from those
    // coroutines are only logged under TAG and never reach the caller.
    private val scope = CoroutineScope(CoroutineExceptionHandler { _, throwable ->
        Log.e(TAG, throwable.message, throwable)
    } + Dispatchers.Main)

    // Opened eagerly in a separate file from the progress store, so the migration marker is never
    // counted as a progress entry by getLocalProgress or getInProgressMediaIds.
    private val migrationPrefs: SharedPreferences = context.applicationContext.getSharedPreferences("be.zaltator.player.lib.tracking.progress.migration",
        MODE_PRIVATE)
    // Every entry in this store maps a media id to a serialized Progress. getLocalProgress and
    // getInProgressMediaIds cast every value to String.
    private val prefs: SharedPreferences by lazy {
        context.applicationContext.getSharedPreferences(
            "be.zaltator.player.lib.tracking.progress",
            MODE_PRIVATE,
        )
    }

    init {
        // Runs during construction, so keys are already migrated before the first getProgress or
        // event.
        migrateKeys()
    }

    // Runs only while the marker key is missing from migrationPrefs. Each stored key that parses
    // as a MediaUri.Vrt is copied under its extracted media id, and its raw URI key is removed.
    // Keys that fail to parse, or parse to another MediaUri type, are left as they are. All
    // changes go through one editor and are applied together, and then the marker is set, so the
    // migration runs only once.
    private fun migrateKeys() {
        if (!migrationPrefs.contains("keyMigrationDone")) {
            val editor = prefs.edit()
            // Iterates over a copy of prefs.all, so the edits queued below cannot change the map
            // while it is being walked.
            HashMap(prefs.all).forEach {
                val oldKey = it.key
                val progress = it.value as? String

                // A key that MediaUri rejects with an exception becomes null here and is skipped,
                // instead of aborting the migration.
                runCatching { 
                    MediaUri(oldKey)
                }.getOrNull()?.let {
                    if (it is MediaUri.Vrt) {
                        val newKey = extractMediaId(it)
                        editor.putString(newKey, progress)
                            .remove(it.rawUri)
                    }
                }
            }
            editor.apply()
            migrationPrefs.edit().putBoolean("keyMigrationDone", true).apply()
        }
    }

    override fun create(context: Context, player: VrtPlayerController): EventHandler {
        // Each call returns a new handler with its own seek, live-start and upload-throttle state.
        // The handlers share only this tracker's store, scope and upload path.
        return PlayerProgressTracker(player)
    }

    inner class PlayerProgressTracker(private val player: VrtPlayerController) :
        EventHandler {

        /**
         * Config captured when a live START was sent. trackLiveCloseResumePoint reuses it to send
         * the matching CLOSE.
         */
        private var currentStartTrackedConfig: Configuration? = null
        /**
         * True between a live START upload and its CLOSE. While it is set, a non-live Closed state
         * does not save a normal CLOSE.
         */
        private var isLiveStartTracked = false
        /**
         * Set by skipToResumePoint and cleared on the next SeekEnd. This keeps the seek caused by
         * an automatic resume from being saved as user progress.
         */
        private var skipNextSeekTracking = false
        /**
         * Its shouldUpload result, given the platform type, decides whether a periodic time update
         * is also uploaded.
         */
        private val carProgressUploadTracker = CarProgressUploadTracker()

        override fun dispose() {
            super.dispose()
        }

        private fun saveProgress(
            mediaUri: MediaUri,
            currentTime: Double,
            duration: Double,
            title: String?,
            triggerUpload: Boolean = false,
            isLive: Boolean = false,
            eventType: ResumePointEventType? = null,
            platformType: ProgressPlatformType?
        ) {
            // Excluded media (see MEDIA_ID_EXCLUDE_LIST_REGEX) is never stored or uploaded. For
            // example, "NEWS-42" is excluded, but "NEWS-abc" is not.
            if (mediaUri.isExcluded()) return
            // Times below minimumResumePoint, and any time while an ad plays, are dropped. With
            // the default of 1.0, a time of 0.5 writes and uploads nothing.
            if (currentTime >= minimumResumePoint && !player.isPlayingAd) {
                // Live positions are never written locally. For live media only the upload path is
                // used.
                if (!isLive) writeProgress(mediaUri, Progress(currentTime, duration, currentTimeFunc()))
                if (triggerUpload) uploadProgress(mediaUri, currentTime, duration, title, isLive, eventType, platformType)
            }
        }

        override fun handle(event: VrtPlayerEvent, configuration: Configuration) {
            // Cast sessions are ignored entirely. Note that the configuration is read from the
            // event, not from the configuration parameter.
            if (player.isCast) return

            val config = event.configuration
            when (event) {
                is VrtPlayerEvent.Analytics -> {
                    when (val analyticsEvent = event.event) {
                        is AnalyticsEvent.Seeking -> {

                        }

                        is AnalyticsEvent.SeekEnd -> {
                            // Seek ends are saved and uploaded only when tracking is on and this
                            // seek did not come from skipToResumePoint. Events without a duration
                            // are ignored.
                            if (config.progressConfig?.shouldTrackProgress == true) {
                                if (skipNextSeekTracking.not()) {
                                    analyticsEvent.duration?.let { duration ->
                                        saveProgress(
                                            mediaUri = config.mediaUri,
                                            currentTime = analyticsEvent.time,
                                            duration = duration,
                                            title = config.metaData?.title,
                                            triggerUpload = true,
                                            platformType = config.progressConfig?.platformType
                                        )
                                    }
                                }
                            }

                            // Cleared on every SeekEnd, even when tracking is off, so only the
                            // first seek after a resume is skipped.
                            skipNextSeekTracking = false
                        }

                        else -> {}
                    }
                }

                is VrtPlayerEvent.TimeUpdate -> {
                    // Time updates always write locally once the minimum is met, but they upload
                    // only when the throttle helper allows it.
                    if (config.progressConfig?.shouldTrackProgress == true) {
                        event.duration?.let { duration ->
                            val shouldUploadToRemote = carProgressUploadTracker.shouldUpload(
                                config.progressConfig?.platformType
                            )
                            saveProgress(
                                mediaUri = config.mediaUri,
                                currentTime = event.currentTime,
                                duration = duration,
                                title = config.metaData?.title,
                                triggerUpload = shouldUploadToRemote,
                                platformType = config.progressConfig?.platformType
                            )
                        }
                    }
                }

                is VrtPlayerEvent.SourceChanged -> {
                    // A source change ends any live session that sent a START, by sending its
                    // CLOSE.
                    if (isLiveStartTracked) { trackLiveCloseResumePoint() }
                }

                is VrtPlayerEvent.StateUpdated -> {
                    when (val state = event.state) {
                        is VrtPlayerState.Play -> {
                            if (config.progressConfig?.shouldTrackProgress == true) {
                                // The first Play of a live stream sends one START. Both time and
                                // duration are set to the current wall-clock time from
                                // currentTimeFunc, because a live stream has no fixed position.
                                if (state.isLive && isLiveStartTracked.not()) {
                                    val curTime = currentTimeFunc().toDouble()
                                    saveProgress(
                                        mediaUri = config.mediaUri,
                                        currentTime = curTime,
                                        duration = curTime,
                                        title = config.metaData?.title,
                                        triggerUpload = true,
                                        isLive = state.isLive,
                                        eventType = ResumePointEventType.START,
                                        platformType = config.progressConfig?.platformType
                                    )
                                    // Remembered so that SourceChanged or Closed can later close
                                    // this live session with the same media and platform.
                                    currentStartTrackedConfig = config
                                    isLiveStartTracked = true
                                }
                            }
                        }

                        is VrtPlayerState.Ended -> {
                            if (config.progressConfig?.shouldTrackProgress == true) {
                                // Marks the item complete only if a local entry already exists
                                // (see maskAsComplete). That call also uploads a CLOSE at once.
                                maskAsComplete(
                                    event.configuration.mediaUri,
                                    event.configuration.metaData?.title,
                                    config.progressConfig?.platformType
                                )
                            }
                        }


                        is VrtPlayerState.Pause -> {
                            if (config.progressConfig?.shouldTrackProgress == true) {
                                // A pause saves and uploads the current position. It is skipped
                                // when the state carries no duration.
                                state.duration?.let { duration ->
                                    saveProgress(
                                        config.mediaUri,
                                        state.currentTime,
                                        duration,
                                        config.metaData?.title,
                                        triggerUpload = true,
                                        platformType = config.progressConfig?.platformType
                                    )
                                }
                            }
                        }

                        is VrtPlayerState.Stop -> {
                            if (config.progressConfig?.shouldTrackProgress == true) {
                                // Unlike Pause and Closed, Stop always carries a duration, so it
                                // is saved without a null check.
                                saveProgress(
                                    config.mediaUri,
                                    state.currentTime,
                                    state.duration,
                                    config.metaData?.title,
                                    triggerUpload = true,
                                    platformType = config.progressConfig?.platformType
                                )
                            }
                        }

                        is VrtPlayerState.Closed -> {
                            if (config.progressConfig?.shouldTrackProgress == true) {
                                // A VOD close saves a CLOSE with the last position. If a live
                                // START was sent, its live CLOSE is sent instead. A live close
                                // with no tracked START saves nothing.
                                if (state.isLive.not() && isLiveStartTracked.not()) {
                                    state.duration?.let { duration ->
                                        saveProgress(
                                            config.mediaUri,
                                            state.currentTime,
                                            duration,
                                            config.metaData?.title,
                                            triggerUpload = true,
                                            eventType = ResumePointEventType.CLOSE,
                                            platformType = config.progressConfig?.platformType
                                        )
                                    }
                                } else if (isLiveStartTracked) {
                                    trackLiveCloseResumePoint()
                                }
                            }
                        }

                        is VrtPlayerState.Loaded -> {
                            // This return leaves handle entirely, so excluded media is never
                            // resumed.
                            if (config.mediaUri.isExcluded()) {
                                return
                            }

                            // Resuming needs both the config flag and a player that implements
                            // VrtResumable. The local copy is read first, before any network call.
                            if (config.progressConfig?.shouldResumeFromProgress == true && player is VrtResumable) {
                                val localProgress = getProgress(config.mediaUri)
                                if (remoteTrackingEnabled) {
                                    // The remote lookup runs in the tracker scope, so the seek
                                    // happens later, after the login and network calls return.
                                    scope.launch {
                                        val remoteProgress =  when (val loginData = getUserAndTokens()) {
                                            is VrtLoginResult.LoginComplete -> {
                                                runCatching {
                                                    val response = api.getResumeService().getResumePoint(
                                                        authorizationHeader(loginData.tokens),
                                                        extractMediaId(config.mediaUri)
                                                    )

                                                    // A response that is not successful, or any
                                                    // exception thrown by the call, gives null. The code
                                                    // then falls back to localProgress.
                                                    if (response.isSuccessful) response.body()
                                                    else null
                                                }.getOrNull()?.run {
                                                    val remoteProgress = Progress(
                                                        time = this.currentTimeInSeconds,
                                                        duration = this.durationInSeconds,
                                                        timestamp = this.timestamp
                                                    )
                                                    // return the newest Progress
                                                    if (localProgress == null) remoteProgress
                                                    else if (localProgress.timestamp > remoteProgress.timestamp) localProgress else remoteProgress
                                                }
                                            }

                                            else -> null
                                        } ?: localProgress

                                        if (remoteProgress != null) {
                                            // A complete item, or one at time 0, is not resumed.
                                            // Playback then starts from the beginning.
                                            if (remoteProgress.isComplete.not() && remoteProgress.time > 0) skipToResumePoint(
                                                remoteProgress, player
                                            )
                                        }
                                    }
                                } else if (localProgress != null) {
                                    // When remote tracking is off, the local copy is the only
                                    // source for resuming.
                                    if (localProgress.isComplete.not() && localProgress.time > 0) skipToResumePoint(
                                        localProgress, player
                                    )
                                }
                            }
                        }
                        else -> {}
                    }
                }

                else -> {}
            }
        }

        /**
         * Does nothing unless a START config was captured. It clears isLiveStartTracked first, so
         * a second close trigger, such as SourceChanged followed by Closed, sends no duplicate
         * CLOSE.
         */
        private fun trackLiveCloseResumePoint() {
            currentStartTrackedConfig?.let { config ->
                isLiveStartTracked = false
                // As with START, both time and duration are the current wall-clock time, so the
                // CLOSE marks when the live session ended.
                val curTime = currentTimeFunc().toDouble()
                saveProgress(
                    mediaUri = config.mediaUri,
                    currentTime = curTime,
                    duration = curTime,
                    title = config.metaData?.title,
                    triggerUpload = true,
                    isLive = true,
                    eventType = ResumePointEventType.CLOSE,
                    platformType = config.progressConfig?.platformType
                )
            }
        }

        private fun skipToResumePoint(progress: Progress, player: VrtResumable) {
            // Must be set before the seek, because the seek's SeekEnd event checks this flag.
            skipNextSeekTracking = true
            player.resumeWithProgress(progress)
        }
    }

    // Media ids allowed for VOD uploads contain only letters, digits and hyphens. Livestream ids
    // may also contain underscores. For example, "abc_1" is uploaded only when isLive is true.
    private val allowedRemoteMediaRegex by lazy { Regex(ALLOWED_REMOTE_MEDIA_ID_REGEX) }
    private val allowedRemoteLivestreamRegex by lazy { Regex(ALLOWED_REMOTE_LIVESTREAM_ID_REGEX) }
    // Non-START/CLOSE uploads from all handlers share this single wrapper, built with a 1500 ms
    // window on the tracker scope.
    private val debouncedUploadProgress = debounce(1500L, scope, this::uploadProgress)

    // Drops entries at time 0 and complete entries, sorts the rest newest-first by timestamp, and
    // returns at most limit store keys. With the default limit of 10, the eleventh-newest
    // in-progress item is left out.
    fun getInProgressMediaIds(limit: Int = 10) = prefs.all.toList()
        .map { it.first to toProgress(it.second as String) }
        .filter { it.second.time != 0.0 && it.second.isComplete.not() }
        .sortedByDescending { it.second.timestamp }
        .take(limit)
        .map { it.first }

    /**
     * Look for a valid progress entry, return it if found else null
     */
    fun getProgress(uri: MediaUri): Progress? = prefs.getString(extractMediaId(uri), null)?.let { toProgress(it) }

    /**
     * Public API to remove progress items.
     * Deletes both local and remote progress items.
     */
    fun removeProgress(uri: MediaUri) {
        // The local entry is removed through an asynchronous apply. The remote removal is launched
        // separately and needs a completed login.
        removeLocalProgress(extractMediaId(uri))
        removeRemoteProgress(extractMediaId(uri))
    }

    /**
     * Public API to let ux mask a certain item as 'complete'.
     */
    fun maskAsComplete(uri: MediaUri, title: String?, platformType: ProgressPlatformType?) {
        // Items with no local entry are left untouched, both locally and remotely, because
        // completing one needs a stored duration.
        if (uri.isExcluded()) return
        getProgress(uri)?.let {
            // Completion is stored as time equal to duration. It is then sent as a CLOSE, which
            // bypasses the debounce.
            writeProgress(uri, it.copy(time = it.duration))
            uploadProgress(uri, it.duration, it.duration, title, isLive = false, ResumePointEventType.CLOSE, platformType = platformType)
        }
    }

    private fun writeProgress(
        uri: MediaUri,
        progress: Progress,
    ) {
        writeProgress(extractMediaId(uri), progress)
    }

    // Every write path ends here. The key is the media id, and the value is
    // Progress.toSharedPreferenceString, which toProgress reads back.
    private fun writeProgress(mediaId: String, progress: Progress) {
        prefs.edit {
            putString(
                mediaId,
                progress.toSharedPreferenceString()
            )
        }
    }

    /**
     * Public API to trigger a sync of the local and remote progress
     */
    suspend fun syncAndSaveResumePoints(): Result {
        val loginState = getUserAndTokens()
        // Login is checked before the remote-enabled flag, so a logged-out user gets the login
        // error even when remote sync is off.
        if (loginState !is VrtLoginResult.LoginComplete) { return Error("User is not logged in so no sync will be done") }
        if (remoteTrackingEnabled.not()) { return Error("Remote sync is not enabled") }

        // Any exception thrown while listing or merging becomes the generic Error. Uploads
        // launched below run in the scope, and their failures are not part of this result.
        return runCatching {
            val remoteProgress = getRemoteProgress()
            val localProgress = getLocalProgress()
            // save most recent local + remote one
            if (remoteProgress.isNotEmpty()) {
                // For each remote item, the local entry whose key maps to the same media id is
                // compared with it. The newer timestamp is stored under that entry's own key, so a
                // newer remote item replaces the local one.
                remoteProgress.forEach { remoteProgress ->
                    val localProgress = localProgress.find { extractMediaId(it.first) == remoteProgress.first }
                    // When timestamps are equal, the remote copy is kept, as in the resume lookup
                    // on Loaded.
                    val saveProgress = localProgress?.let {
                        if (localProgress.second.timestamp > remoteProgress.second.timestamp ) localProgress else remoteProgress
                    } ?: remoteProgress

                    writeProgress(saveProgress.first, saveProgress.second)
                }
            }

            // upload local progress items that are missing remotely
            localProgress.forEach { local ->
                if (remoteProgress.none { it.first == extractMediaId(local.first) }) {
                    uploadProgress(ProgressMeasurement(
                        mediaId = extractMediaId(local.first),
                        currentTime = local.second.time,
                        duration = local.second.duration,
                        title = null,
                        isLive = false,
                        eventType = null,
                        platformType = null
                    ))
                }
            }

            Success
        }.getOrElse {
            Error("An error occurred while syncing remote progress")
        }
    }

    private fun getLocalProgress() = prefs.all.toList().map {
        it.first to toProgress(it.second as String)
    }

    // Returns an empty list when remote tracking is off or the user is not logged in.
    private suspend fun getRemoteProgress(): List<Pair<String, Progress>> {
        if (remoteTrackingEnabled.not()) return listOf()

        val loginState = getUserAndTokens()
        if (loginState is VrtLoginResult.LoginComplete) {
            val items = mutableListOf<ResumePoint>()
            try {
                var response =
                    api.getResumeService().getResumePoints(authorizationHeader(loginState.tokens))
                // Pages are followed through the next cursor until it is null or empty. A failed
                // response gives a null cursor and no items, which stops the loop.
                var cursor = if (response.isSuccessful) response.body()?.next else null

                // Make sure we return all items
                val initialItems = if (response.isSuccessful) response.body()?.items ?: emptyList() else emptyList()
                items.addAll(initialItems)

                while (cursor.isNullOrEmpty().not()) {
                    response = api.getResumeService().getResumePoints(
                        authorizationHeader(loginState.tokens), next = cursor
                    )
                    cursor = if (response.isSuccessful) response.body()?.next else null
                    val remainingItems = if (response.isSuccessful) response.body()?.items ?: emptyList() else emptyList()
                    items.addAll(remainingItems)
                }
            } catch (e: SerializationException) {
                Log.w(TAG, "Failed to parse resumepoints", e)
            }

            // Items are keyed by their remote mediaReference. Zero-time and complete items are
            // removed, so sync never rewrites them locally.
            return items.map {
                it.mediaReference to Progress(
                    it.currentTimeInSeconds, it.durationInSeconds, it.timestamp
                )
            }.filter {
                it.second.time != 0.0 && it.second.isComplete.not()
            }
        }

        return listOf()
    }

    private fun uploadProgress(
        mediaUri: MediaUri,
        currentTime: Double,
        duration: Double,
        title: String?,
        isLive: Boolean,
        eventType: ResumePointEventType?,
        platformType: ProgressPlatformType?
    ) {
        val pm = ProgressMeasurement(extractMediaId(mediaUri), currentTime, duration, title, isLive, eventType, platformType)
        // START and CLOSE uploads go out at once, so a session's opening or closing point is not
        // held back or merged away. All other uploads go through the debounced wrapper.
        if (eventType == ResumePointEventType.START || eventType == ResumePointEventType.CLOSE) {
            uploadProgress(pm)
        } else {
            debouncedUploadProgress(pm)
        }
    }

    internal fun uploadProgress(pm: ProgressMeasurement) {
        // Nothing is uploaded when remote tracking is off, or when the id does not fit the pattern
        // for its type. For example, "ab_1" is uploaded as live but never as VOD.
        if (remoteTrackingEnabled
            && ((allowedRemoteMediaRegex.matches(pm.mediaId) && pm.isLive.not()) || (allowedRemoteLivestreamRegex.matches(pm.mediaId) && pm.isLive))
        ) {
            // The description wording depends on whether the audio player reports any state other
            // than None.
            val isSpeaking =
                VrtAudioPlayer.getCurrentPlayerState() != null && VrtAudioPlayer.getCurrentPlayerState() != VrtPlayerState.None

            val description =
                "${pm.title ?: pm.mediaId} ${if (isSpeaking) "afgespeeld tot" else "gekeken tot"} ${pm.currentTime} seconden."

            scope.launch {
                when (val loginState = getUserAndTokens()) {
                    is VrtLoginResult.LoginComplete -> {
                        // Live and VOD points are sent to separate endpoints. The platform
                        // defaults to APP when none is given, and a missing event type is sent as
                        // null.
                        try {
                            if (pm.isLive) {
                                api.getResumeService().saveLiveResumePoint(
                                    authorizationHeader(loginState.tokens),
                                    pm.mediaId,
                                    ResumePointInput(
                                        pm.currentTime,
                                        pm.duration,
                                        description,
                                        platform = pm.platformType?.type ?: ProgressPlatformType.APP.type,
                                        type = pm.eventType?.type
                                    ),
                                )
                            } else {
                                api.getResumeService().saveResumePoint(
                                    authorizationHeader(loginState.tokens),
                                    pm.mediaId,
                                    ResumePointInput(
                                        pm.currentTime,
                                        pm.duration,
                                        description,
                                        platform = pm.platformType?.type ?: ProgressPlatformType.APP.type,
                                        type = pm.eventType?.type
                                    ),
                                )
                            }
                        } catch (e: Exception) {
                            // upload failures are ignored
                        }
                    }

                    is VrtLoginResult.GigyaLoginSuccess -> {} // nothing to do
                    is VrtLoginResult.GeneralSuccess -> {} // nothing to do
                    is VrtLoginResult.GigyaFailure -> {} // nothing to do
                    is VrtLoginResult.GigyaAccountsConflict -> {} // nothing to do
                    is VrtLoginResult.GeneralFailure -> {} // nothing to do
                    is VrtLoginResult.UserCanceled -> {} // nothing to do
                }
            }
        }
    }

    private fun removeLocalProgress(mediaId: String) {
        prefs.edit { remove(mediaId) }
    }

    fun clearLocalProgress(): Boolean {
        // Uses commit, so the result shows whether the store was cleared synchronously. Remote
        // resume points are not touched.
        return prefs.edit().clear().commit()
    }

    private fun removeRemoteProgress(mediaId: String) {
        // Launched in the tracker scope. Failures, and users who are not logged in, leave the
        // remote point in place with no signal to the caller.
        if (remoteTrackingEnabled) {
            scope.launch {
                when (val loginState = getUserAndTokens()) {
                    is VrtLoginResult.LoginComplete -> {
                        try {
                            api.getResumeService().removeResumePoint(
                                authorizationHeader(loginState.tokens), mediaId
                            )
                        } catch (e: Exception) {
                            // removal failures are ignored
                        }
                    }

                    is VrtLoginResult.GigyaLoginSuccess -> {} // nothing to do
                    is VrtLoginResult.GeneralSuccess -> {} // nothing to do
                    is VrtLoginResult.GigyaFailure -> {} // nothing to do
                    is VrtLoginResult.GigyaAccountsConflict -> {} // nothing to do
                    is VrtLoginResult.GeneralFailure -> {} // nothing to do
                    is VrtLoginResult.UserCanceled -> {} // nothing to do
                }
            }
        }
    }

    companion object {
        private const val TAG = "ProgressTracker"

        private const val ALLOWED_REMOTE_MEDIA_ID_REGEX = "^[a-zA-Z0-9-]*$"
        private const val ALLOWED_REMOTE_LIVESTREAM_ID_REGEX = "^[a-zA-Z0-9-_]*$"
        /**
         * Only exact whole-id matches are excluded: NEWS- or TRAFFIC- followed by digits, or
         * either of the two named livestream ids.
         */
        private val MEDIA_ID_EXCLUDE_LIST_REGEX by lazy { Regex("^((NEWS|TRAFFIC)-\\d+|livestream-audio-vrttraffic|livestream-audio-vrtnws)$") }

        /**
         * Extension function used to check if media should be excluded from progress tracking.
         *
         * @return indicates if the mediaUri should be excluded/ignored from progress tracking.
         */
        private fun MediaUri.isExcluded(): Boolean = MEDIA_ID_EXCLUDE_LIST_REGEX.matches(extractMediaId(this))
    }
}
