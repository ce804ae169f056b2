/*
 * Wraps one MediaDrm session together with the MediaCrypto built from its id, the key ids parsed
 * from its PSSH data, a key status map and a list of EventsListener objects. A license cycle
 * starts with generateRequest, which hands the key request to listeners as a license-request
 * message. It ends with update, which installs the response, marks the session active and, in
 * offline mode, saves the key set id to DrmOfflineSessionStorage. restoreOfflineKeys activates the
 * session from a stored license instead. On key expiry, renew swaps in a newly opened session id
 * and MediaCrypto, and close notifies listeners so the owner can drop the session.
 */
package com.valsafen.android.internal.drm2

import android.media.MediaCrypto
import android.media.MediaDrm
import android.media.MediaDrm.KeyStatus
import com.valsafen.android.api.cache.CachingTaskError
import com.valsafen.android.api.error.ErrorCode
import com.valsafen.android.internal.util.TheoLog
import com.valsafen.ext.org.mp4parser.boxes.iso23001.part7.ProtectionSystemSpecificHeaderBox
import com.valsafen.ext.org.mp4parser.tools.UUIDConverter
import com.valsafen.mediacodec.bridge.DrmOfflineSessionStorage
import com.valsafen.mediacodec.bridge.DrmSession
import com.valsafen.mediacodec.bridge.DrmSession.EventsListener
import com.valsafen.mediacodec.event.DrmOfflineSessionEvent
import com.valsafen.mediacodec.event.EventDispatcher
import com.valsafen.mediacodec.playerext.AVSynchronizer
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.util.Arrays
import java.util.UUID

class DefaultDrmSession(
    private var mediaDrm: MediaDrm,
    private var sessionId: ByteArray,
    private val sessionIndex: Int,
    private val synchronizer: AVSynchronizer,
    private val eventDispatcher: EventDispatcher
) : DrmSession {
    /**
     * Set only when update or restoreOfflineKeys succeeds; hasKeyId, isReusable and
     * updateKeyStatus all treat an inactive session as having no usable keys.
     */
    private var active = false
    private var offlineMode = false
    private var restoredOffline = false
    /**
     * Built from the current sessionId; renew replaces it together with the id, so a reference
     * obtained before renew points at the released instance.
     */
    private var mediaCrypto: MediaCrypto? = MediaCrypto(WidevineDrmParser.widevineUuid, sessionId)
    private val keyIds: MutableList<UUID> = ArrayList()
    private val listeners: MutableList<EventsListener> = ArrayList()
    /**
     * Maps a key id, decoded from bytes as UTF-8, to its status label; renew replaces all entries
     * with a single session-wide entry.
     */
    private val keyStatus: MutableMap<String, String> = HashMap()

    override fun addEventsListener(listener: EventsListener) {
        listeners.add(listener)
    }

    /**
     * Clears listeners first, so the close that follows sends no onClose callbacks.
     */
    fun closeAndReset(): Result<Unit> {
        listeners.clear()
        close()
        return Result.success(Unit)
    }

    fun getMediaCrypto(): MediaCrypto? {
        return mediaCrypto
    }

    override fun queryKeyStatus(): Map<String, String> {
        // Returns a copy, so callers cannot change the session's own map.
        return HashMap(keyStatus)
    }

    /**
     * Listeners are told only after the MediaDrm session and MediaCrypto are released; then they
     * are dropped so no further events reach them.
     */
    override fun close(): Result<Unit> {
        mediaDrm.closeSession(sessionId)
        mediaCrypto!!.release()
        for (listener in listeners) {
            listener.onClose()
        }
        listeners.clear()
        return Result.success(Unit)
    }

    override fun getId(): Int {
        return sessionIndex
    }

    @Synchronized
    fun isReusable(): Boolean {
        // findReusableSession falls back to such sessions when no session already holds the wanted
        // key.
        return active && keyIds.isEmpty()
    }

    override fun generateRequest(requestType: Int, initData: ByteArray): Result<Unit> {
        TheoLog.logVerbose(LOG_TAG, "Generate request: $requestType Data length: ${initData.size}")
        // Key status and key ids are reset for the new request; if PSSH parsing throws, only the
        // status has been cleared.
        keyStatus.clear()

        return try {
            val boxes: ProtectionSystemSpecificHeaderBox = WidevineDrmParser.parsePsshBox(initData)
            keyIds.clear()
            val widevine2KeyIds = WidevineDrmParser.getKeyIds(boxes)
            keyIds.addAll(widevine2KeyIds)
            for (keyId in keyIds) {
                TheoLog.logVerbose(LOG_TAG, "KeyId = $keyId")
            }
            // The key type comes from offlineMode; this local shadows the requestType argument,
            // which is only logged.
            val requestType = if (offlineMode) MediaDrm.KEY_TYPE_OFFLINE else MediaDrm.KEY_TYPE_STREAMING
            val request = mediaDrm.getKeyRequest(sessionId, initData, null, requestType, null)
            val data = request.getData()
            for (listener in listeners) {
                // The request body leaves this class only through listeners, as a license-request
                // message.
                listener.onMessage("license-request", ByteBuffer.wrap(data))
            }
            Result.success(Unit)
        } catch (e: Exception) {
            TheoLog.logError(LOG_TAG, "Get drm request exception: $e")
            // Offline failures are also published as a DrmOfflineSessionEvent, so listeners of
            // offline events see them.
            if (offlineMode) {
                eventDispatcher.dispatchEvent(
                    DrmOfflineSessionEvent(null,
                        CachingTaskError(ErrorCode.CACHE_CONTENT_PROTECTION_ERROR, "Get drm request exception: ${e.message}")))
            }
            Result.failure(e)
        }
    }

    // Replaces an active session by a fresh one and records why the old keys are gone.
    @Synchronized
    fun renew(): Boolean {
        // An inactive session is left alone and false is returned. Otherwise the method returns
        // true even if reopening fails: the status map then holds one internal-error entry and the
        // session stays inactive until a new update.
        if (active) {
            active = false
            try {
                mediaDrm.closeSession(sessionId)
                mediaCrypto!!.release()
                sessionId = mediaDrm.openSession()
                mediaCrypto = MediaCrypto(WidevineDrmParser.widevineUuid, sessionId)
                keyStatus.clear()
                // The new session holds no keys, so the old statuses are replaced by one
                // session-wide expired entry.
                keyStatus[""] = "expired"
            } catch (ex: Exception) {
                TheoLog.logError(LOG_TAG, "Renew session exception: $ex")
                keyStatus.clear()
                keyStatus[""] = "internal-error"
            }
            return true
        }
        return false
    }

    fun renewIfExpired() {
        // Listeners get onKeysUpdated only when renew actually acted.
        if (renew()) {
            notifyKeysUpdated()
        }
    }

    override fun remove(): Result<Unit> {
        // Keys are dropped but the MediaDrm session stays open and can take a new request.
        active = false
        keyIds.clear()
        mediaDrm.removeKeys(sessionId)
        return Result.success(Unit)
    }

    override fun removeEventsListener(listener: EventsListener) {
        listeners.remove(listener)
    }

    @Synchronized
    override fun update(keys: ByteArray): Result<Unit> {
        return try {
            TheoLog.logVerbose(LOG_TAG, "Starting updates. Keys length: ${keys.size}")
            // For an offline request provideKeyResponse returns the key set id used to restore the
            // license later; for streaming it may be null or empty, which skips saving.
            val licenseData = mediaDrm.provideKeyResponse(sessionId, keys)
            val map = mediaDrm.queryKeyStatus(sessionId)
            TheoLog.logVerbose(LOG_TAG, "DRM key response successful. Key map size: ${map.size} SessionId: ${Arrays.toString(sessionId)} Status: $map")
            active = true
            synchronizer.drmStart()
            TheoLog.logVerbose(LOG_TAG, "Finishing session updates OK. Session id = ${Arrays.toString(licenseData)} Offline: $offlineMode")
            // The key set id is stored against this session's key ids, and the success event
            // carries those same ids.
            if (offlineMode && licenseData != null && licenseData.isNotEmpty()) {
                val storage = DrmOfflineSessionStorage.getInstance()
                if (storage != null) {
                    storage.saveSessions(keyIds, licenseData, mediaDrm)
                    eventDispatcher.dispatchEvent(DrmOfflineSessionEvent(keyIds, null))
                } else {
                    eventDispatcher.dispatchEvent(
                        DrmOfflineSessionEvent(
                            null,
                            CachingTaskError(ErrorCode.CACHE_CONTENT_PROTECTION_ERROR, "No license storage")
                        )
                    )
                }
            }
            Result.success(Unit)
        } catch (e: Exception) {
            TheoLog.logError(LOG_TAG, "Exception on drm key response providing: $e")
            if (offlineMode) {
                eventDispatcher.dispatchEvent(
                    DrmOfflineSessionEvent(null,
                        CachingTaskError(ErrorCode.CACHE_CONTENT_PROTECTION_ERROR, "Exception on drm key response providing: ${e.message}")))
            }
            Result.failure(e)
        }
    }

    fun hasKeyId(keyId: ByteArray?): Boolean {
        // Inactive sessions and sessions without key ids never match.
        if (!active || keyIds.isEmpty()) {
            return false
        }

        // Convert byte array keyID to UUID
        val keyUUID: UUID = UUIDConverter.convert(keyId)

        // Determine if keyUUID matches any key in this session
        for (keyIdUUID in keyIds) {
            if (keyIdUUID == keyUUID) {
                return true
            }
        }
        return false
    }

    /**
     * Restores the keys stored under offlineKeySetId into this session and adopts keyIds as its
     * key list; on failure the session ends up inactive with no key ids.
     */
    fun restoreOfflineKeys(keyIds: List<UUID>, offlineKeySetId: ByteArray): Boolean {
        return try {
            mediaDrm.restoreKeys(sessionId, offlineKeySetId)
            this.keyIds.clear()
            this.keyIds.addAll(keyIds)
            active = true
            TheoLog.logVerbose(LOG_TAG, "Restore key success")
            true
        } catch (ex: java.lang.Exception) {
            active = false
            this.keyIds.clear()
            false
        }
    }

    fun markRestored() {
        restoredOffline = true
    }

    fun getSessionId(): ByteArray {
        return sessionId
    }

    fun isRestoredOffline(): Boolean {
        return restoredOffline
    }

    fun isActive(): Boolean {
        return active
    }

    override fun setCreatingOfflineLicense() {
        offlineMode = true
    }

    fun notifyKeysUpdated() {
        for (listener in listeners) {
            listener.onKeysUpdated()
        }
    }

    fun updateKeyStatus(status: List<KeyStatus>) {
        if (!active) {
            return
        }
        for (item in status) {
            // The raw key id bytes are decoded only to form a map key.
            val keyId = String(item.getKeyId(), StandardCharsets.UTF_8)
            // Status codes that have no label are skipped.
            val statusLabel = DrmSessionStatus.getStatusLabel(item.statusCode) ?: continue
            // An expired key renews the whole session and ends the loop. renew clears the map, so
            // labels stored earlier in this loop are lost and only the expired entry remains;
            // renewIfExpired then sends onKeysUpdated.
            if (item.getStatusCode() == KeyStatus.STATUS_EXPIRED) {
                renewIfExpired()
                return
            }
            keyStatus[keyId] = statusLabel
        }
        notifyKeysUpdated()
    }

    private companion object {
        private const val LOG_TAG = "DefaultDrmSession"
    }
}
