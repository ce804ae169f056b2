/*
 * One tracked event and the context entries sent along with it.
 */
package be.zaltator.login.core.model

import androidx.annotation.Keep

@Keep
data class EbaEvent(
    val event: EbaContext,
    val context: List<EbaContext>
)
