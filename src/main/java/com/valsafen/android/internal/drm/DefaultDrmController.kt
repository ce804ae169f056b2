/*
 * Manages one lazily created Widevine MediaDrm and the DefaultDrmSession objects opened on it.
 * openSession creates the MediaDrm on first use and routes its event and key status callbacks back
 * to the session with the matching id. When the device is not provisioned, it fetches provisioning
 * through ProvisionRequestTask and opens the session again asynchronously. Each opened session
 * stays in sessions until it closes or release clears the list, and that list drives request
 * de-duplication in dispatchRequestEvent, session lookup and expiry handling.
 * createDrmOfflineSession restores offline licenses from DrmOfflineSessionStorage, and release
 * closes everything so the next openSession starts fresh.
 */
package com.valsafen.android.internal.drm

import android.media.MediaDrm
import android.media.MediaDrm.KeyStatus
import android.media.MediaDrm.OnEventListener
import android.media.NotProvisionedException
import android.os.Build
import com.valsafen.android.api.cache.CachingTaskError
import com.valsafen.android.api.error.ErrorCode
import com.valsafen.android.core.player.Callback
import com.valsafen.android.internal.drm2.DefaultDrmSession
import com.valsafen.android.internal.drm2.ProvisionRequestTask
import com.valsafen.android.internal.drm2.ProvisionRequestTask.ProvisionCallback
import com.valsafen.android.internal.drm2.WidevineDrmParser
import com.valsafen.android.internal.util.TheoLog
import com.valsafen.mediacodec.bridge.DrmController
import com.valsafen.mediacodec.bridge.DrmOfflineSessionStorage
import com.valsafen.mediacodec.bridge.DrmSession
import com.valsafen.mediacodec.bridge.DrmSession.EventsListener
import com.valsafen.mediacodec.drm.widevine.DrmInfo
import com.valsafen.mediacodec.event.DrmOfflineSessionEvent
import com.valsafen.mediacodec.event.DrmRequestEvent
import com.valsafen.mediacodec.event.DrmRequestEventHelper
import com.valsafen.mediacodec.event.ErrorEvent
import com.valsafen.mediacodec.event.EventDispatcher
import com.valsafen.mediacodec.playerext.AVSynchronizer
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.UUID

class DefaultDrmController(
    private val synchronizer: AVSynchronizer,
    private val eventDispatcher: EventDispatcher
) : DrmController, OnEventListener, DrmRequestEventHelper {
    /**
     * Sessions in opening order, so index 0 is the oldest and is the one dispatchRequestEvent
     * closes when the list grows too long; entries leave through the onClose listener added in
     * openNewSession.
     */
    private val sessions: MutableList<DefaultDrmSession> = ArrayList()
    /**
     * Incremented once per opened session, so each DefaultDrmSession gets a distinct index.
     */
    private var sessionCounter = 0
    private var mediaDrm: MediaDrm? = null
    /**
     * DrmInfo of the most recent request; dispatchRequestEvent compares its key id with each new
     * DrmInfo to skip duplicate license requests.
     */
    private var lastDrmInfo: DrmInfo? = null
    /**
     * Once set, every session opened afterwards is put in offline mode and creation failures are
     * also published as DrmOfflineSessionEvent errors; nothing in this class clears it.
     */
    private var creatingOfflineLicense = false

    override fun openSession(sessionType: String?, callback: Callback<DrmSession?>?): DefaultDrmSession? {
        TheoLog.logInfo(LOG_TAG, "openSession call. sessionType: $sessionType")
        // The MediaDrm is created only on the first call; later calls reuse it until release sets
        // it back to null.
        if (mediaDrm == null) {
            try {
                mediaDrm = MediaDrm(WidevineDrmParser.widevineUuid).also {
                    it?.setOnEventListener(this)
                }
                if (Build.VERSION.SDK_INT >= 23) {
                    // From API 23, key status changes go to the session whose id matches; the null
                    // handler makes MediaDrm deliver them on the calling thread's looper.
                    mediaDrm!!.setOnKeyStatusChangeListener({ drm: MediaDrm, sessionId: ByteArray, status: List<KeyStatus>, usable: Boolean ->
                        val session = findSessionById(sessionId)
                        session?.updateKeyStatus(status)
                    }, null)
                }
            } catch (e: Exception) {
                TheoLog.logError(LOG_TAG, "creating DRM session exception: $e")
                if (callback != null) {
                    callback.onError(ErrorCode.CONTENT_PROTECTION_ERROR, "Media Drm request error")
                }
                // In offline mode the failure is also published as a DrmOfflineSessionEvent, so
                // listeners of that event learn of it even when callback is null.
                if (creatingOfflineLicense) {
                    eventDispatcher.dispatchEvent(
                        DrmOfflineSessionEvent(null,
                            CachingTaskError(ErrorCode.CACHE_CONTENT_PROTECTION_ERROR, "Media Drm creation error: ${e.message}")))
                }
                // mediaDrm stays null here, so the next call tries to create it again.
                return null
            }
        }
        val drmSession: DefaultDrmSession?
        drmSession = try {
            val session = openNewSession()
            callback?.onSuccess(session)
            session
        } catch (ex: NotProvisionedException) {
            provisionDevice(object : Callback<Void?> {
                override fun onSuccess(value: Void?) {
                    try {
                        val drmSession = openNewSession()
                        callback?.onSuccess(drmSession)
                    } catch (ex: Exception) {
                        if (creatingOfflineLicense) {
                            eventDispatcher.dispatchEvent(
                                DrmOfflineSessionEvent(null,
                                    CachingTaskError(ErrorCode.CACHE_CONTENT_PROTECTION_ERROR, "Media Drm provisioning error: ${ex.message}")))
                        }
                        callback?.onError(ErrorCode.CONTENT_PROTECTION_ERROR, ex.message)
                    }
                }

                override fun onError(code: ErrorCode, message: String?) {
                    callback?.onError(code, message)
                }
            })
            null
        } catch (e: Exception) {
            callback?.onError(ErrorCode.CONTENT_PROTECTION_ERROR, e.message)
            return null
        }
        return drmSession
    }

    /**
     * Publishes a DrmRequestEvent unless the key is already covered. Example: after a request for
     * key K, a second track with key K either finds an active session holding K or matches
     * lastDrmInfo's key id, so only lastDrmInfo is updated.
     */
    override fun dispatchRequestEvent(drmInfo: DrmInfo) {
        // An empty DrmInfo never triggers a request and does not replace lastDrmInfo.
        if (drmInfo.isEmpty()) {
            return
        }

        synchronized(this) {
            val lastDrmInfo = lastDrmInfo
            // With no earlier request these checks are skipped, so the first non-empty DrmInfo
            // always produces a request.
            if (lastDrmInfo != null) {
                // Check if there is an active session that can supports the keys of the current stream
                for (item in sessions) {
                    if (item.hasKeyId(drmInfo.drmKeyId)) {
                        this.lastDrmInfo = drmInfo
                        return
                    }
                }

                // Check if the DRM info has the same keyId that we've had before
                // For tracks which use the same keyId, we don't need to issue a new request
                if (Arrays.equals(drmInfo.drmKeyId, lastDrmInfo.drmKeyId)) {
                    this.lastDrmInfo = drmInfo
                    return
                }
            }
            // With 21 or more sessions the oldest is closed, and its onClose listener removes it
            // from the list; only one session is closed per call.
            if (sessions.size > MAX_SESSIONS) {
                sessions[0].close()
            }
            this.lastDrmInfo = drmInfo
            eventDispatcher.dispatchEvent(DrmRequestEvent(drmInfo))
        }
    }

    /**
     * Restores stored offline licenses for the key ids in a PSSH box, opening one session per key
     * id, each with all key ids attached. It returns false when storage is missing, a key id has
     * no stored key set id, a session cannot be opened, restoring fails or the license is not
     * usable. A PSSH with no key ids returns true without opening anything.
     */
    override fun createDrmOfflineSession(bytes: ByteArray?): Boolean {
        try {
            val drmStorage = DrmOfflineSessionStorage.getInstance() ?: return false
            val boxes = WidevineDrmParser.parsePsshBox(bytes)
            val keyIds = WidevineDrmParser.getKeyIds(boxes)
            for (keyId in keyIds) {
                val keySetId = drmStorage.getOfflineKeySetId(keyId) ?: return false
                // With a null callback, an unprovisioned device yields null here; the method
                // returns false while the provisioning started by openSession goes on.
                val session = openSession("", null) ?: return false
                if (session.restoreOfflineKeys(keyIds, keySetId) && isOfflineLicenseValid(keySetId)) {
                    // Marks the session so that, below API 23, onEvent reports its key expiry as
                    // an error instead of renewing it.
                    session.markRestored()
                } else {
                    session.close()
                    return false
                }
            }
        } catch (ex: Exception) {
            TheoLog.logError(LOG_TAG, "Exception on creating offline session: $ex")
            return false
        }
        return true
    }

    // Before API 23 key expiry is only reported through this event.
    override fun onEvent(drm: MediaDrm, sessionId: ByteArray?, event: Int, extra: Int, data: ByteArray?) {
        synchronized(this) {
            if (Build.VERSION.SDK_INT < 23) {
                val session = findSessionById(sessionId)
                // Expired keys of a restored offline session are reported as a
                // CONTENT_PROTECTION_KEY_EXPIRED error event; any other session is renewed, which
                // notifies its listeners.
                if (session != null && event == MediaDrm.EVENT_KEY_EXPIRED) {
                    if (session.isRestoredOffline()) {
                        eventDispatcher.dispatchEvent(ErrorEvent(ErrorCode.CONTENT_PROTECTION_KEY_EXPIRED, "Offline DRM key expired"))
                    } else {
                        session.renewIfExpired()
                    }
                }
            }
        }
    }

    /**
     * Fetches a provisioning response from the request's default URL through ProvisionRequestTask,
     * gives it to mediaDrm and then reports to callback. It needs mediaDrm to be non-null, and
     * within this class it is called only from openSession after the MediaDrm exists.
     */
    fun provisionDevice(callback: Callback<Void?>) {
        val provisionCallback: ProvisionCallback = object : ProvisionCallback {
            override fun onProvisionResponse(response: ByteArray?) {
                try {
                    mediaDrm!!.provideProvisionResponse(response)
                    callback.onSuccess(null)
                } catch (e: Exception) {
                    TheoLog.logError(LOG_TAG, "Exception on drm provisioning response providing: $e")
                    callback.onError(ErrorCode.CONTENT_PROTECTION_ERROR, e.message)
                }
            }

            override fun onProvisionError(s: String?) {
                callback.onError(ErrorCode.CONTENT_PROTECTION_ERROR, s)
            }
        }
        try {
            // A failure to build or start the request is reported at once through the same
            // callback.
            val provisionRequest = mediaDrm!!.getProvisionRequest()
            val provisionRequestTask = ProvisionRequestTask(provisionCallback, provisionRequest.getDefaultUrl(), provisionRequest.getData())
            provisionRequestTask.start()
        } catch (e: Exception) {
            TheoLog.logError(LOG_TAG, "Get drm provisioning exception: $e")
            callback.onError(ErrorCode.CONTENT_PROTECTION_ERROR, e.message)
        }
    }

    /**
     * Opens a MediaDrm session and wraps it. NotProvisionedException and other MediaDrm errors
     * propagate to openSession, which decides whether to provision.
     */
    @Synchronized
    @Throws(Exception::class)
    private fun openNewSession(): DefaultDrmSession {
        TheoLog.logInfo(LOG_TAG, "Opening DRM session ")
        val mediaDrm = mediaDrm!!
        val sessionId = mediaDrm.openSession()
        TheoLog.logInfo(LOG_TAG, "Ending Opening DRM session Drm session id = ${Arrays.toString(sessionId)}")
        val session = DefaultDrmSession(mediaDrm, sessionId, sessionCounter++, synchronizer, eventDispatcher)
        if (creatingOfflineLicense) {
            session.setCreatingOfflineLicense()
        }
        // Only onClose acts: it removes the session from sessions, so closing a session from
        // anywhere keeps the list current.
        val listener: EventsListener = object : EventsListener {
            override fun onMessage(messageType: String?, message: ByteBuffer?) {
            }

            override fun onKeysUpdated() {
            }

            override fun onClose() {
                sessions.remove(session)
            }
        }
        session.addEventsListener(listener)

        sessions.add(session)
        return session
    }

    @Synchronized
    fun findSessionById(sessionId: ByteArray?): DefaultDrmSession? {
        for (session in sessions) {
            if (Arrays.equals(session.getSessionId(), sessionId)) {
                return session
            }
        }
        return null
    }

    /**
     * Searches in two passes. The first returns an active session that already holds keyId; the
     * second returns any active session with no key ids; excludeSession is never returned.
     * Example: if A holds K and B is active with no keys, a lookup for K returns A and a lookup
     * for any other key returns B.
     */
    @Synchronized
    fun findReusableSession(keyId: ByteArray?, excludeSession: DefaultDrmSession?): DefaultDrmSession? {
        for (i in sessions.indices) {
            val session: DefaultDrmSession = sessions[i]
            if (session == excludeSession) {
                continue
            }
            if (session.hasKeyId(keyId)) {
                return session
            }
        }
        for (i in sessions.indices) {
            val session: DefaultDrmSession = sessions[i]
            if (session == excludeSession) {
                continue
            }
            if (session.isReusable()) {
                return session
            }
        }
        return null
    }

    fun release() {
        // closeAndReset clears each session's listeners before closing it, so onClose does not
        // remove entries from sessions while this loop walks the list.
        for (i in sessions.indices) {
            sessions[i].closeAndReset()
        }
        sessions.clear()

        try {
            val drm = mediaDrm
            if (drm != null) {
                // MediaDrm.close exists from API 28; older versions only offer release.
                if (Build.VERSION.SDK_INT >= 28) {
                    drm.close()
                } else {
                    drm.release()
                }
                mediaDrm = null
            }
        } catch (e: Exception) {
            // The reference is dropped even when closing throws, so the next openSession creates a
            // new MediaDrm.
            mediaDrm = null
        }
    }

    fun isOfflineLicenseValid(keySetId: ByteArray?): Boolean {
        // Below API 29 the license state cannot be queried, so every license counts as usable.
        return if (Build.VERSION.SDK_INT >= 29) {
            mediaDrm!!.getOfflineLicenseState(keySetId) == MediaDrm.OFFLINE_LICENSE_STATE_USABLE
        } else {
            true
        }
    }

    fun logKeyStatus(uuid: UUID, session: DefaultDrmSession) {
        // Logs the entry under uuid first, then every entry in the session's key status map.
        val status: Map<*, *> = mediaDrm!!.queryKeyStatus(session.getSessionId())
        val keys = status.keys
        TheoLog.logInfo(LOG_TAG, "Key: $uuid status: ${status[uuid]}")
        for (key in keys) {
            TheoLog.logInfo(LOG_TAG, "Key: $key status: ${status[key]}")
        }
    }

    fun removeOfflineLicense(drm: MediaDrm, keySetId: ByteArray) {
        // Below API 29 this does nothing.
        if (Build.VERSION.SDK_INT >= 29) {
            drm.removeOfflineLicense(keySetId)
        }
    }

    override fun setCreatingOfflineLicense() {
        this.creatingOfflineLicense = true
    }

    // Removes every stored offline license once there are more than maxCount of them.
    fun trimOfflineLicenses(maxCount: Int) {
        if (Build.VERSION.SDK_INT >= 29) {
            // Uses the controller's MediaDrm when it exists; otherwise it uses a temporary one
            // that is closed at the end. If that temporary MediaDrm cannot be created, nothing is
            // trimmed.
            val drm = if (mediaDrm != null) {
                mediaDrm!!
            } else {
                try {
                    MediaDrm(WidevineDrmParser.widevineUuid)
                } catch (e: Exception) {
                    return
                }
            }
            val keySetIds = drm.getOfflineLicenseKeySetIds()
            // Example: with maxCount 5, six stored licenses are all removed, while five are left
            // untouched.
            if (keySetIds.size > maxCount) {
                for (id in keySetIds) {
                    removeOfflineLicense(drm, id)
                }
            }
            if (mediaDrm == null) {
                drm.close()
            }
        }
    }

    companion object {
        const val LOG_TAG = "DefaultDrmController"
        /**
         * dispatchRequestEvent tests size > MAX_SESSIONS, so closing starts once there are 21
         * sessions.
         */
        const val MAX_SESSIONS = 20
    }
}
