/*
 * A license session's contract: listeners receive license messages, key updates and closing. The
 * request, update, remove and close steps report success or failure as Kotlin Result values
 * instead of throwing.
 */
package com.valsafen.mediacodec.bridge

import java.nio.ByteBuffer

/** A license session the JS core drives like an EME MediaKeySession. */
interface DrmSession {
    interface EventsListener {
        fun onMessage(messageType: String?, message: ByteBuffer?)

        fun onKeysUpdated()

        fun onClose()
    }

    fun addEventsListener(listener: EventsListener)

    fun removeEventsListener(listener: EventsListener)

    fun queryKeyStatus(): Map<String, String>

    fun getId(): Int

    fun close(): Result<Unit>

    fun generateRequest(requestType: Int, initData: ByteArray): Result<Unit>

    fun remove(): Result<Unit>

    fun update(keys: ByteArray): Result<Unit>

    fun setCreatingOfflineLicense()
}
