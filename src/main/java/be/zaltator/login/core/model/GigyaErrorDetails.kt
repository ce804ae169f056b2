/*
 * Error code and message, with optional validation errors for each field.
 */
package be.zaltator.login.core.model

import androidx.annotation.Keep

@Keep
data class GigyaErrorDetails(
    val errorCode: Int,
    val errorMessage: String?,
    val validationErrors: List<GigyaValidationError>?
)
