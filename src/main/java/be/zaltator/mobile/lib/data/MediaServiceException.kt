/*
 * Media-service error that is read with its raw code and mapped to an Api.MediaServiceError using
 * that code plus authentication and Belgian flags, which can only be changed through copy.
 */
package be.zaltator.mobile.lib.data

import be.zaltator.mobile.lib.Api
import be.zaltator.mobile.lib.mediaServiceErrorMapper
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class MediaServiceException(
        override val message: String? = null,
        @SerialName(value = "code") val rawCode: String?,
): Exception(message) {
    // Unrecognised codes map to UNKNOWN
    val code: Api.MediaServiceErrorCode
        get() = Api.MediaServiceErrorCode.values().firstOrNull() { it.name == rawCode } ?: Api.MediaServiceErrorCode.UNKNOWN

    var isAuthenticated = false
        private set
    private var isBelgian = true

    /**
     * Builds a new exception with the same message and rawCode and sets the flags on it; each flag
     * keeps its current value unless it is overridden.
     */
    fun copy(isAuthenticated: Boolean = this.isAuthenticated, isBelgian: Boolean = this.isBelgian): MediaServiceException {
        return MediaServiceException(message, rawCode).also {
            it.isBelgian = isBelgian
            it.isAuthenticated = isAuthenticated
        }
    }

    /**
     * Recomputed from code and both flags on every access.
     */
    val mediaServiceError: Api.MediaServiceError
        get() = mediaServiceErrorMapper(code, isAuthenticated, isBelgian)
}
