/*
 * A schema identifier paired with its data, turned into a tracking schema.
 */
package be.zaltator.login.core.model

import androidx.annotation.Keep

@Keep
data class EbaContext(
    val schema: String,
    val data: Map<String, Any>,
)
