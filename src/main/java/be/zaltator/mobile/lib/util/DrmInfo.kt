/*
 * Asks the platform's MediaDrm for the security level reported by a DRM scheme, which is
 * identified by its UUID, and returns null when the scheme cannot be opened or queried.
 */
package be.zaltator.mobile.lib.util

import android.media.MediaDrm
import android.os.Build

import java.util.UUID

object DrmInfo {

    sealed interface Type {
        val uuid: UUID

        object Widevine : Type {
            override val uuid: UUID = UUID(-1301668207276963122L, -6645017420763422227L)
        }

        object PlayReady : Type {
            override val uuid: UUID = UUID(-7348484286925749626L, -6083546864340672619L)
        }
    }

    fun getDrmSecurityLevel(drmType: Type): String? {
        return try {
            val drm = MediaDrm(drmType.uuid)

            val securityLevel: String = drm.getPropertyString("securityLevel")

            // close() exists only from API 28 (P); older releases free the session with release().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                drm.close()
            } else {
                drm.release()
            }

            securityLevel
        } catch (e: Exception) {
            // An unsupported scheme makes the constructor throw, so null here just means the level
            // is unknown.
            null
        }
    }

}
