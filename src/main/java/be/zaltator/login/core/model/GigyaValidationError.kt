/*
 * A single validation failure, which may name the field it concerns.
 */
package be.zaltator.login.core.model

import androidx.annotation.Keep

@Keep
data class GigyaValidationError(
    val errorCode: Int,
    val message: String?,
    val fieldName: String?
)
